/*
 * Every parsed text becomes a CustomText, and format returns the asText of any Translatable. A
 * round trip therefore depends on CustomText.asText giving back the original text.
 */
package com.daldanex.converters;

import com.daldanex.model.CustomText;
import com.daldanex.model.Translatable;

final class TranslatableConverter implements ValueConverter {
    
    @Override
    public Object format(Object value) {
        return format((Translatable) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parse((String) rawValue);
    }
    
    
    public Translatable parse(String value) {
        return CustomText.of(value);
    }
    
    public String format(Translatable value) {
        return value.asText();
    }
    
}
