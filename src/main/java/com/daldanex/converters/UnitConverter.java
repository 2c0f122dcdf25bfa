/*
 * Maps text to Unit through fromLabel and back through toString. The casts send the Object-typed
 * calls to the typed overloads.
 */
package com.daldanex.converters;

import com.daldanex.model.Unit;

final class UnitConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return format((Unit) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parse((String) rawValue);
    }
    
    
    public Unit parse(String value) {
        return Unit.fromLabel(value);
    }
    
    public String format(Unit value) {
        return value.toString();
    }
    
}
