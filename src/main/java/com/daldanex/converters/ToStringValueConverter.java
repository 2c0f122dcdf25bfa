/*
 * Returns values for output unchanged. Raw Boolean, Number and String values are kept as they are,
 * and any other raw value becomes its toString text. A null raw value throws NullPointerException.
 */
package com.daldanex.converters;

final class ToStringValueConverter implements ValueConverter<Object, Object> {
    
    @Override
    public Object format(Object value) {
        return value;
    }
    
    @Override
    public Object parse(Object rawValue) {
        if (rawValue instanceof Boolean || rawValue instanceof Number || rawValue instanceof String)
            return rawValue;
        
        return rawValue.toString();
    }
    
}
