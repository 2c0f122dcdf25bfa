package com.daldanex.config2;

import java.util.Date;

/** Interface for rendering dates and times in various formats */
public interface DateFormatter {

    /**
     * SimpleStyle has only three values; FULL and NONE exist only in DateStyle and TimeStyle.
     */
    public enum SimpleStyle {
        LONG,
        MEDIUM,
        SHORT
    }

    /**
     * The second formatDate takes TimeStyle before DateStyle, and the two enums are distinct
     * types, so swapped arguments do not compile.
     */
    public enum DateStyle {
        FULL,
        LONG,
        MEDIUM,
        SHORT,
        NONE;
    }

    public enum TimeStyle {
        FULL,
        LONG,
        MEDIUM,
        SHORT,
        NONE;
    }

    /** Format a date in a simple style */
    String formatDate(Date field, SimpleStyle simpleStyle);

    /** Format a date with a specific date and time style */
    String formatDate(Date date, TimeStyle timeStyle, DateStyle dateStyle);
}
