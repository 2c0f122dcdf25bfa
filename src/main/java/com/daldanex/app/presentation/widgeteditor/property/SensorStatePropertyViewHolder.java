package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.SwitchState;

/**
 * A state row whose value class is SwitchState: shows a sensor state by its icon and label.
 */
class SensorStatePropertyViewHolder extends StatePropertyViewHolder<SwitchState> {

  SensorStatePropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, SwitchState.class, component);
  }
}
