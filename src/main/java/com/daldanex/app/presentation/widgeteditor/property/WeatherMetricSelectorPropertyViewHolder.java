package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.WeatherElementType;

/**
 * Selector for WeatherMetric values. The class token is passed up because the generic type
 * argument is erased at runtime.
 */
class WeatherMetricSelectorPropertyViewHolder extends SelectorPropertyViewHolder<WeatherElementType> {
    WeatherMetricSelectorPropertyViewHolder(ViewGroup parent, ComponentProvider appComponent) {
        super(parent, WeatherElementType.class, appComponent);
    }
}
