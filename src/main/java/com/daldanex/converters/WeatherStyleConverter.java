/*
 * Maps text to WeatherStyle through fromLabel and back through toString. The casts in the
 * Object-typed methods pick the typed overloads.
 */
package com.daldanex.converters;

import com.daldanex.model.WeatherStyle;

final class WeatherStyleConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return format((WeatherStyle) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parse((String) rawValue);
    }
    
    
    public WeatherStyle parse(String value) {
        return WeatherStyle.fromLabel(value);
    }
    
    public String format(WeatherStyle value) {
        return value.toString();
    }
    
}
