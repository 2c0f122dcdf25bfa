/*
 * Wraps any Number as a Timestamp using its longValue, so 1500.9 becomes 1500. format returns the
 * stored value as a Number.
 */
package com.daldanex.converters;

import com.daldanex.model.Timestamp;

final class TimestampConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return format((Timestamp) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parse((Number) rawValue);
    }
    
    
    public Timestamp parse(Number value) {
        return Timestamp.of(Long.valueOf(value.longValue()));
    }
    
    public Number format(Timestamp value) {
        return value.getValue();
    }
    
}
