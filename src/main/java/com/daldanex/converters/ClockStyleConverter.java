/*
 * Converts between ClockStyle and text: parse uses ClockStyle.fromLabel and format uses toString,
 * so a round trip relies on toString giving a label that fromLabel accepts.
 */
package com.daldanex.converters;

import com.daldanex.model.ClockStyle;

final class ClockStyleConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return formatValue((ClockStyle) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parseValue((String) rawValue);
    }
    
    
    public ClockStyle parseValue(String value) {
        return ClockStyle.fromLabel(value);
    }
    
    public String formatValue(ClockStyle value) {
        return value.toString();
    }
    
}
