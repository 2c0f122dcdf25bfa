/*
 * Converts between text and ThermostatState through the matching fromLabel and getLabel pair. A
 * non-String raw value fails with ClassCastException at the cast.
 */
package com.daldanex.converters;

import com.daldanex.model.ThermostatState;

final class ThermostatStateConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return format((ThermostatState) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parse((String) rawValue);
    }
    
    
    public ThermostatState parse(String value) {
        return ThermostatState.fromLabel(value);
    }
    
    public String format(ThermostatState value) {
        return value.getLabel();
    }
    
}
