package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.WeatherMetric;

/**
 * Selector for WeatherMetric values. The class token is passed up because the generic type
 * argument is erased at runtime.
 */
class WeatherMetricSelectorPropertyViewHolder extends SelectorPropertyViewHolder<WeatherMetric> {
    WeatherMetricSelectorPropertyViewHolder(ViewGroup parent, ComponentProvider appComponent) {
        super(parent, WeatherMetric.class, appComponent);
    }
}
