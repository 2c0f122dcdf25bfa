/*
 * Maps text to ThermostatMode through fromKey and back through toString. The casts in the
 * Object-typed methods pick the typed overloads rather than recursing.
 */
package com.daldanex.converters;

import com.daldanex.model.ThermostatMode;

final class ThermostatModeConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return format((ThermostatMode) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parse((String) rawValue);
    }
    
    
    public ThermostatMode parse(String value) {
        return ThermostatMode.fromKey(value);
    }
    
    public String format(ThermostatMode value) {
        return value.toString();
    }
    
}
