/*
 * Wraps an Integer as a ColorTemperature through ColorTemperature.of and unwraps it with
 * getKelvin. Because parse casts to Integer, a Long or Double raw value throws ClassCastException.
 */
package com.daldanex.converters;

import com.daldanex.model.ColorTemperature;

final class IntegerValueConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return unwrapInteger((ColorTemperature) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return wrapInteger((Integer) rawValue);
    }
    
    
    public ColorTemperature wrapInteger(Integer value) {
        return ColorTemperature.of(value);
    }
    
    public Integer unwrapInteger(ColorTemperature value) {
        return value.getKelvin();
    }
    
}
