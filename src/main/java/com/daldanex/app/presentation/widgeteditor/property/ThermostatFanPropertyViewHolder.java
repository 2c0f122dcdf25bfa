package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.FanMode;

/**
 * A state row whose value class is FanMode: shows a thermostat fan mode by its icon and label.
 */
class ThermostatFanPropertyViewHolder extends StatePropertyViewHolder<FanMode> {

  ThermostatFanPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, FanMode.class, component);
  }
}
