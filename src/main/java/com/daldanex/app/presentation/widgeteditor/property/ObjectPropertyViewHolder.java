/*
 * Shows a property of any type as text: Number values go through the app's NumberFormatter with an
 * argument of 1, and all other values go through String.valueOf.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.config2.NumberFormatter;

import javax.annotation.Nullable;

class ObjectPropertyViewHolder extends SimplePropertyViewHolder<Object> {
    private final NumberFormatter formatter;

    ObjectPropertyViewHolder(ViewGroup parent, ComponentProvider appComponent) {
        super(parent, Object.class, appComponent);
        this.formatter = appComponent.getNumberFormatter();
    }

    @Override
    String format(Object value) {
        if (value instanceof Number) {
            return formatter.formatNumber((Number)value, 1);
        }

        // String.valueOf turns a null value into the text "null" instead of throwing.
        return String.valueOf(value);
    }

    @Override
    @Nullable
    Object parseValue(String text) {
        // No conversion back happens, so a property that held a Number receives a String after
        // editing.
        return text;
    }
}
