package com.daldanex.converters;

import com.daldanex.model.DoubleValue;

/**
 * The raw form must be a Double. An Integer raw value throws ClassCastException rather than being
 * widened.
 */
final class DoubleValueConverter implements ValueConverter {
    
    @Override
    public Object toRaw(Object value) {
        return format((DoubleValue) value);
    }
    
    @Override
    public Object toValue(Object rawValue) {
        return parse((Double) rawValue);
    }
    
    
    public DoubleValue parse(Double value) {
        return DoubleValue.of(value);
    }
    
    public Double format(DoubleValue value) {
        return value.getValue();
    }
    
}
