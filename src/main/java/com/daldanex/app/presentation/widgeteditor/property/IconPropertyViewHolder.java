/*
 * Shows an Icon property by drawing the icon's resource from the base's resolveIconResource and
 * using the icon's toString() as the text. An unknown value shows the state-unknown string.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.Icon;
import com.daldanex.beta.R;

class IconPropertyViewHolder extends WidgetPropertyViewHolder {
  @BindView(R.id.widget_editor_property_state_text)
  TextView textView;

  IconPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(R.layout.widget_editor_property_state, parent, Icon.class, component);
  }

  @Override
  void showValue(Object value) {
    bindIcon((Icon) value);
  }

  void bindIcon(Icon icon) {
    iconImageView.setImageResource(resolveIconResource(icon));
    // The text is whatever Icon's toString() returns, so changing that method changes what the
    // user sees here.
    textView.setText(icon.toString());
  }

  @Override
  void showUnknownState() {
    textView.setText(R.string.state_unknown);
  }
}
