/*
 * Wraps text as a Uri2 through Uri2.of and unwraps it with getValue. A raw value that is not a
 * String fails at the cast.
 */
package com.daldanex.converters;

import com.daldanex.model.Uri2;

final class Uri2Converter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return format((Uri2) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parse((String) rawValue);
    }
    
    
    public Uri2 parse(String value) {
        return Uri2.of(value);
    }
    
    public String format(Uri2 value) {
        return value.getValue();
    }
    
}
