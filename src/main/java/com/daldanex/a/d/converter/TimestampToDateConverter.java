/*
 * Converts epoch milliseconds to a local date-time string, keeping one formatter per thread.
 */
package com.daldanex.a.d.converter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds in the pattern DateStringToLongConverter parses, in the JVM default
 * time zone.
 */
final class TimestampToDateConverter extends AbstractConverter<Long, String> {

    /**
     * SimpleDateFormat holds mutable state and is not thread-safe, so each thread lazily gets its
     * own instance.
     */
    private ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {

        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        }

    };

    TimestampToDateConverter() {
        super(Long.class, String.class);
    }

    @Override
    public String convert(Long timestamp) {
        // A null timestamp fails unboxing with NullPointerException; 0 in a UTC default zone gives
        // 1970-01-01T00:00:00.
        return dateFormat.get().format(new Date(timestamp));
    }
}
