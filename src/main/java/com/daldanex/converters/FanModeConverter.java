/*
 * Maps text to FanMode through fromKey and back through toString. The casts in the Object-typed
 * methods send each call to the matching typed overload.
 */
package com.daldanex.converters;

import com.daldanex.model.FanMode;

final class FanModeConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return format((FanMode) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parse((String) rawValue);
    }
    
    
    public FanMode parse(String value) {
        return FanMode.fromKey(value);
    }
    
    public String format(FanMode value) {
        return value.toString();
    }
    
}
