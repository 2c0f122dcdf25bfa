/*
 * Shows a LightState property with an icon and one line of text, both chosen by which parts of the
 * state are set. A color wins for both: it tints a circle and supplies the text. Without a color,
 * the base's refreshIcon handles the icon, and the text falls back to brightness as a percentage
 * and then to the binary part's scale.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.ColorConverter;
import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.LightState;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;
import com.daldanex.beta.R;

import java.util.Objects;

class LightStatePropertyViewHolder extends WidgetPropertyViewHolder {
  private final ColorConverter colorProvider;

  @BindView(R.id.widget_editor_property_state_text)
  TextView textView;

  LightStatePropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(R.layout.widget_editor_property_state, parent, LightState.class, component);
    colorProvider = component.getColorConverter();
  }

  @Override
  void showValue(Object state) {
    bindLightState((LightState) state);
  }

  void bindLightState(LightState state) {
    // When a color is set, the circle drawable is shown and tinted with the converted color.
    if (state.getColor() != null) {
      // requireNonNull is needed because getColor() is called a second time, and that second
      // result is not known to be non-null.
      int color = colorProvider.toColor(Objects.requireNonNull(state.getColor()));
      iconImageView.setImageResource(R.drawable.background_circle);
      iconImageView.setImageTintList(ColorStateList.valueOf(color));
    } else {
      // Without a color, the base's refreshIcon chooses the icon instead of the circle.
      refreshIcon();
    }

    // The text uses color first, then brightness, then the binary part. For example, a state with
    // no color and a brightness whose getPercent() is 40 shows "40%".
    if (state.getColor() != null) {
      textView.setText(resolveText(Objects.requireNonNull(state.getColor()).getScale()));
    } else if (state.getBrightness() != null) {
      textView.setText(Objects.requireNonNull(state.getBrightness()).getPercent() + "%");
    } else {
      // The last fallback, reached only when neither color nor brightness is set.
      textView.setText(resolveText(state.getBinary().getScale()));
    }
  }

  @Override
  void showUnknownState() {
    textView.setText(R.string.state_unknown);
  }

  @Override
  void onStateChanged(WidgetEditorPropertyViewModel state) {
  }
}
