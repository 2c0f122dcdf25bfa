package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.ThermostatState;

/**
 * A state row whose value class is ThermostatState: shows a thermostat state by its icon and label.
 */
class ThermostatStatePropertyViewHolder extends StatePropertyViewHolder<ThermostatState> {

  ThermostatStatePropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, ThermostatState.class, component);
  }
}
