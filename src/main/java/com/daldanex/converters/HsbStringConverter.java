/*
 * Converts between text and SwitchState: parse goes through SwitchState.fromValue and format
 * returns the value's getValue text. A raw value of another type fails at the cast.
 */
package com.daldanex.converters;

import com.daldanex.model.SwitchState;

final class HsbStringConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return formatHsb((SwitchState) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parseHsb((String) rawValue);
    }
    
    
    public SwitchState parseHsb(String value) {
        return SwitchState.fromValue(value);
    }
    
    public String formatHsb(SwitchState value) {
        return value.getValue();
    }
    
}
