package com.daldanex.converters;

import com.daldanex.core.model.AppValue;

/**
 * The raw form is the String from getPackageName. toValue throws ClassCastException for a raw
 * value that is not a String.
 */
final class ColorStringConverter implements ValueConverter {
    
    @Override
    public Object toRaw(Object value) {
        return formatColor((AppValue) value);
    }
    
    @Override
    public Object toValue(Object rawValue) {
        return parseColor((String) rawValue);
    }
    
    
    public AppValue parseColor(String value) {
        return AppValue.of(value);
    }
    
    public String formatColor(AppValue value) {
        return value.getPackageName();
    }
    
}
