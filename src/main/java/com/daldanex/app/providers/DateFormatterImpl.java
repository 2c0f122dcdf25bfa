/*
 * Formats dates with java.text for a fixed Locale. A date can be shown as date, time or both in
 * FULL, LONG, MEDIUM or SHORT style, or as the weekday name alone. The style enums map onto
 * DateFormat constants, and every call builds a new DateFormat, so no formatter (which is not
 * thread-safe) is shared between callers.
 */
package com.daldanex.app.providers;

import com.daldanex.config2.DateFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatterImpl implements DateFormatter {
    private final Locale locale;

    DateFormatterImpl(Locale locale) {
        this.locale = locale;
    }

    @Override
    public String formatDate(Date date, TimeStyle timeStyle, DateStyle dateStyle) {
        return getDateTimeFormat(dateStyle, timeStyle).format(date);
    }

    @Override
    public String formatDate(Date date, SimpleStyle style) {
        return getWeekdayFormat(style).format(date);
    }

    private DateFormat getDateTimeFormat(DateStyle dateStyle, TimeStyle timeStyle) {
        // NONE on either side drops that part: date NONE with time SHORT gives a short time only.
        // When both are NONE the result is a FULL date only, because toDateStyle maps NONE to
        // FULL.
        if (dateStyle == DateStyle.NONE || timeStyle == TimeStyle.NONE) {
            if (timeStyle != TimeStyle.NONE) {
                return DateFormat.getTimeInstance(toTimeStyle(timeStyle), locale);
            }
            return DateFormat.getDateInstance(toDateStyle(dateStyle), locale);
        }
        return DateFormat.getDateTimeInstance(toDateStyle(dateStyle), toTimeStyle(timeStyle), locale);
    }

    private DateFormat getWeekdayFormat(SimpleStyle style) {
        switch (style) {
            case SHORT:
                // EEE is the abbreviated weekday, such as Mon in English, and EEEE is the full
                // name, such as Monday; neither includes day, month or year.
                return new SimpleDateFormat("EEE", locale);
            case MEDIUM:
            case LONG:
                return new SimpleDateFormat("EEEE", locale);
            default:
                // Any style other than the three above throws instead of falling back to a
                // pattern.
                throw new RuntimeException("Unsupported weekday style: " + style);
        }
    }

    private int toDateStyle(DateStyle dateStyle) {
        switch (dateStyle) {
            case FULL:
                return DateFormat.FULL;
            case LONG:
                return DateFormat.LONG;
            case MEDIUM:
                return DateFormat.MEDIUM;
            case SHORT:
                return DateFormat.SHORT;
            case NONE:
                return DateFormat.FULL;
            default:
                throw new RuntimeException("Unsupported date style: " + dateStyle);
        }
    }

    private int toTimeStyle(TimeStyle timeStyle) {
        switch (timeStyle) {
            case FULL:
                return DateFormat.FULL;
            case LONG:
                return DateFormat.LONG;
            case MEDIUM:
                return DateFormat.MEDIUM;
            case SHORT:
                return DateFormat.SHORT;
            case NONE:
                return DateFormat.FULL;
            default:
                throw new RuntimeException("Unsupported time style: " + timeStyle);
        }
    }
}
