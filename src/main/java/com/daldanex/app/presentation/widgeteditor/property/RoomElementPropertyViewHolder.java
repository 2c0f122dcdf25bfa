/*
 * Displays a room element in a widget editor property row built from the shared state layout.
 * showValue casts the incoming value and passes it to bindElement, which sets the icon and text
 * through the base class's resolvers.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.RoomElement;
import com.daldanex.beta.R;

/**
 * Shows a room element by its icon, with the translated name of its entity type as the text.
 */
class RoomElementPropertyViewHolder extends WidgetPropertyViewHolder {
  @BindView(R.id.widget_editor_property_state_text)
  TextView textView;

  RoomElementPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(R.layout.widget_editor_property_state, parent, RoomElement.class, component);
  }

  @Override
  void showValue(Object value) {
    // A value that is not a RoomElement throws ClassCastException here.
    bindElement((RoomElement) value);
  }

  void bindElement(RoomElement element) {
    iconImageView.setImageResource(resolveIconResource(element.getIcon()));
    textView.setText(resolveText(element.getType().getScale()));
  }

  @Override
  void showUnknownState() {
    // Only the text changes; the icon keeps whatever was last set.
    textView.setText(R.string.state_unknown);
  }
}
