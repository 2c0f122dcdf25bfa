package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.Presentable;
import com.daldanex.beta.R;

/**
 * Shows a state value (switch, lock, media, sensor or thermostat state) as its icon plus its
 * translated scale. Without a value class of its own it accepts any Presentable.
 */
class StatePropertyViewHolder<ValueType extends Presentable> extends WidgetPropertyViewHolder<ValueType> {
  @BindView(R.id.widget_editor_property_state_text)
  TextView textView;

  StatePropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    this(parent, Presentable.class, component);
  }

  @SuppressWarnings("unchecked")
  StatePropertyViewHolder(ViewGroup parent, Class<? extends Presentable> type, ComponentProvider component) {
    super(R.layout.widget_editor_property_state, parent, (Class<ValueType>) type, component);
  }

  @Override
  void showValue(ValueType state) {
    // Replaces the property icon set by bindState with the state's own icon.
    iconImageView.setImageResource(resolveIconResource(state.getIcon()));
    textView.setText(resolveText(state.getScale()));
  }

  @Override
  void showUnknownState() {
    textView.setText(R.string.state_unknown);
  }
}
