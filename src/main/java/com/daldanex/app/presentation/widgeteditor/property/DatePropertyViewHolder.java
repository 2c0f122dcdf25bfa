/*
 * Shows a Timestamp property as text by turning its numeric value into a java.util.Date and
 * formatting it with the app's DateFormatter, using the long date style and the short time style;
 * typed text is never turned back into a Timestamp.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.config2.DateFormatter;
import com.daldanex.model.Timestamp;

import java.util.Date;

import javax.annotation.Nullable;

class DatePropertyViewHolder extends SimplePropertyViewHolder {
    private final DateFormatter formatter;

    DatePropertyViewHolder(ViewGroup parent, ComponentProvider appComponent) {
        super(parent, Timestamp.class, appComponent);
        this.formatter = appComponent.getDateFormatter();
    }

    @Override
    String format(Object value) {
        // The cast throws ClassCastException if the bound value is not a Timestamp.
        return formatDate((Timestamp)value);
    }

    String formatDate(Timestamp date) {
        // Date(long) reads getValue as milliseconds since the epoch, so a value in any other unit
        // prints the wrong moment.
        return formatter.formatDate(new Date(date.getValue()), DateFormatter.TimeStyle.SHORT,
                DateFormatter.DateStyle.LONG);
    }

    @Override
    @Nullable
    Object parseValue(String dateStr) {
        return parseDate(dateStr);
    }

    @Nullable
    Timestamp parseDate(String dateStr) {
        // Parsing is not supported
        return null;
    }
}
