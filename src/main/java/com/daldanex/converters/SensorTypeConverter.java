/*
 * Maps text to SensorType through fromKey and back through toString. The casts in the Object-typed
 * methods pick the typed overloads.
 */
package com.daldanex.converters;

import com.daldanex.model.SensorType;

final class SensorTypeConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return format((SensorType) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parse((String) rawValue);
    }
    
    
    public SensorType parse(String value) {
        return SensorType.fromKey(value);
    }
    
    public String format(SensorType value) {
        return value.toString();
    }
    
}
