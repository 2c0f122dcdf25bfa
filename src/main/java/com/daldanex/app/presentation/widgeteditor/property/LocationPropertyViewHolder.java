/*
 * Shows a Location property using the icon resource for the location's own icon, from the base's
 * resolveIconResource, and its scale turned into text by resolveText. An unknown value shows the
 * state-unknown string.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.Location;
import com.daldanex.beta.R;

class LocationPropertyViewHolder extends WidgetPropertyViewHolder {
  @BindView(R.id.widget_editor_property_state_text)
  TextView textView;

  LocationPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(R.layout.widget_editor_property_state, parent, Location.class, component);
  }

  @Override
  void showValue(Object value) {
    bindLocation((Location) value);
  }

  void bindLocation(Location location) {
    // The icon comes from the location value itself, so it can differ from one location to the
    // next rather than staying fixed for the property.
    iconImageView.setImageResource(resolveIconResource(location.getIcon()));
    textView.setText(resolveText(location.getScale()));
  }

  @Override
  void showUnknownState() {
    textView.setText(R.string.state_unknown);
  }
}
