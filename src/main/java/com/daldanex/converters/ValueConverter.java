/*
 * parse turns a raw value into its model value, and format turns a model value back into raw form.
 */
package com.daldanex.converters;

public interface ValueConverter<RawType, ValueType> {
    
    ValueType parse(RawType rawValue);
    
    
    RawType format(ValueType value);
    
}
