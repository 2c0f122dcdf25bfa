/*
 * Maps text to WeatherCondition through fromLabel and back through toString. The casts in the
 * Object-typed methods pick the typed overloads rather than recursing.
 */
package com.daldanex.converters;

import com.daldanex.model.WeatherCondition;

final class WeatherConditionConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return format((WeatherCondition) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parse((String) rawValue);
    }
    
    
    public WeatherCondition parse(String value) {
        return WeatherCondition.fromLabel(value);
    }
    
    public String format(WeatherCondition value) {
        return value.toString();
    }
    
}
