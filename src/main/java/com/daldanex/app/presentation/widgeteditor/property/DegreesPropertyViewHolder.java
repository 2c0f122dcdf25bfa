/*
 * Shows a TemperatureValue property as the app's NumberFormatter output, called with an argument
 * of 1, followed by a degree sign; edited text is never parsed back, so the field works only as a
 * display.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.config2.NumberFormatter;
import com.daldanex.model.TemperatureValue;

import javax.annotation.Nullable;

class DegreesPropertyViewHolder extends SimplePropertyViewHolder {
    private final NumberFormatter formatter;

    DegreesPropertyViewHolder(ViewGroup parent, ComponentProvider appComponent) {
        super(parent, TemperatureValue.class, appComponent);
        this.formatter = appComponent.getNumberFormatter();
    }

    @Override
    String format(Object value) {
        // A value that is not a TemperatureValue fails here with ClassCastException.
        return formatDegrees((TemperatureValue)value);
    }

    String formatDegrees(TemperatureValue degrees) {
        // The degree sign is appended after formatting, so it follows whatever text formatNumber
        // returns.
        return formatter.formatNumber(degrees, 1) + "°";
    }

    @Override
    @Nullable
    Object parseValue(String degrees) {
        return parseDegrees(degrees);
    }

    @Nullable
    TemperatureValue parseDegrees(String degrees) {
        // Parsing is not supported
        return null;
    }
}
