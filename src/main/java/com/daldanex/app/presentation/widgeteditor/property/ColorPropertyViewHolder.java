/*
 * Shows a ColorPalette property as a colored circle with a line of text. On a state change the
 * icon view is reset to the circle drawable. Each value then tints that circle with the color from
 * the component's converter and sets the text from the palette's scale via resolveText. An unknown
 * value shows the state-unknown string.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.ColorConverter;
import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.ColorPalette;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;
import com.daldanex.beta.R;

class ColorPropertyViewHolder extends WidgetPropertyViewHolder {
  @BindView(R.id.widget_editor_property_state_text)
  TextView textView;

  /**
   * Taken from the component once, at construction, and reused for every bind.
   */
  private final ColorConverter colorProvider;

  ColorPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(R.layout.widget_editor_property_state, parent, ColorPalette.class, component);

    colorProvider = component.getColorConverter();
  }

  @Override
  void showValue(Object value) {
    bindColor((ColorPalette) value);
  }

  @Override
  void onStateChanged(WidgetEditorPropertyViewModel state) {
    // Puts the plain circle back in the icon view so that the tint applied in bindColor has a
    // shape to color.
    iconImageView.setImageResource(R.drawable.background_circle);
  }

  void bindColor(ColorPalette color) {
    // ColorStateList.valueOf uses one color for every view state, so the circle looks the same
    // when pressed or enabled.
    iconImageView.setImageTintList(ColorStateList.valueOf(colorProvider.toColor(color)));
    textView.setText(resolveText(color.getScale()));
  }

  @Override
  void showUnknownState() {
    textView.setText(R.string.state_unknown);
  }
}
