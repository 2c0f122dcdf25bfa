/*
 * Mutable key-to-value table where a missing key throws InvalidEnumException; register() files a
 * value under its toString() text, while put() takes any key and overwrites duplicates.
 */
package com.daldanex.common;

import java.util.HashMap;
import java.util.Map;

public class Registry<ValueType> {
    private final Map<Object, ValueType> values = new HashMap<>();

    public final ValueType get(Object key) {
        if (!values.containsKey(key))
            throw new InvalidEnumException("Invalid enum: " + key);

        return values.get(key);
    }

    public void register(ValueType value) {
        put(value.toString(), value);
    }

    public void put(Object key, ValueType value) {
        values.put(key, value);
    }
}
