/*
 * Wraps a Double as a TemperatureValue and unwraps it with getValue.
 */
package com.daldanex.converters;

import com.daldanex.model.TemperatureValue;

final class DoubleValueConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        // The cast picks the typed overload, so this call does not recurse.
        return format((TemperatureValue) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        // Only a Double is accepted; an Integer raw value throws ClassCastException.
        return parse((Double) rawValue);
    }
    
    
    public TemperatureValue parse(Double value) {
        return TemperatureValue.of(value);
    }
    
    public Double format(TemperatureValue value) {
        return value.getValue();
    }
    
}
