/*
 * A selector row for a SensorType property; SelectorPropertyViewHolder supplies all behaviour and
 * receives SensorType.class as its value type.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.SensorType;

class SensorTypeSelectorPropertyViewHolder extends SelectorPropertyViewHolder<SensorType> {
    SensorTypeSelectorPropertyViewHolder(ViewGroup parent, ComponentProvider appComponent) {
        super(parent, SensorType.class, appComponent);
    }
}
