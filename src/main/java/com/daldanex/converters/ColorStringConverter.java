/*
 * Converts between App2 and text: parse builds the value with App2.of, and format returns its
 * getPackageName. A raw value that is not a String fails at the cast.
 */
package com.daldanex.converters;

import com.daldanex.model.App2;

final class ColorStringConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return formatColor((App2) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parseColor((String) rawValue);
    }
    
    
    public App2 parseColor(String value) {
        return App2.of(value);
    }
    
    public String formatColor(App2 value) {
        return value.getPackageName();
    }
    
}
