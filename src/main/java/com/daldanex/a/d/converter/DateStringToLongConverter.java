/*
 * Parses text in the pattern yyyy-MM-dd'T'HH:mm:ss into epoch milliseconds. Each thread gets its
 * own SimpleDateFormat because that class keeps mutable parse state and is not thread-safe.
 */
package com.daldanex.a.d.converter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class DateStringToLongConverter extends AbstractConverter<String, Long> {
    
    private ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        
        @Override
        protected DateFormat initialValue() {
            return createFormat();
        }
        
        protected DateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        }
        
    };
    
    
    DateStringToLongConverter() {
        super(String.class, Long.class);
    }
    
    
    @Override
    public Long convert(String dateValue) {
        try {
            // No time zone is set, so the JVM default zone applies. A ParseException is rethrown
            // wrapped in a RuntimeException.
            return dateFormat.get().parse(dateValue).getTime();
        }
        catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
    
}
