package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.WeatherStyle;

/**
 * Selector for WeatherStyle values. The class token is passed up because the generic type argument
 * is erased at runtime.
 */
class WeatherStyleSelectorPropertyViewHolder extends SelectorPropertyViewHolder<WeatherStyle> {
    WeatherStyleSelectorPropertyViewHolder(ViewGroup parent, ComponentProvider appComponent) {
        super(parent, WeatherStyle.class, appComponent);
    }
}
