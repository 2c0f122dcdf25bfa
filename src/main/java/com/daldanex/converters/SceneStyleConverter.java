/*
 * Maps text to SceneStyle through fromKey and back through toString. The casts in the Object-typed
 * methods pick the typed overloads.
 */
package com.daldanex.converters;

import com.daldanex.model.SceneStyle;

final class SceneStyleConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return format((SceneStyle) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parse((String) rawValue);
    }
    
    
    public SceneStyle parse(String value) {
        return SceneStyle.fromKey(value);
    }
    
    public String format(SceneStyle value) {
        return value.toString();
    }
    
}
