package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.ThermostatMode;

/**
 * A state row whose value class is ThermostatMode: shows a thermostat mode by its icon and label.
 */
class ThermostatModePropertyViewHolder extends StatePropertyViewHolder<ThermostatMode> {

  ThermostatModePropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, ThermostatMode.class, component);
  }
}
