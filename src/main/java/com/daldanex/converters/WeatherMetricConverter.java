/*
 * Maps text to WeatherElementType through fromLabel and back through toString. The Object-typed
 * methods cast first, so each call lands on the matching typed overload.
 */
package com.daldanex.converters;

import com.daldanex.model.WeatherElementType;

final class WeatherMetricConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return format((WeatherElementType) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parse((String) rawValue);
    }
    
    
    public WeatherElementType parse(String value) {
        return WeatherElementType.fromLabel(value);
    }
    
    public String format(WeatherElementType value) {
        return value.toString();
    }
    
}
