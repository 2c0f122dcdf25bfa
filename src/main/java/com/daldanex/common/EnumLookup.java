/*
 * Indexes an enum's constants by a key taken from each constant, so a lookup is one hash-map
 * probe; by default the key is the constant's toString() result.
 */
package com.daldanex.common;

import java.util.HashMap;
import java.util.Map;

/**
 * An efficient way to look up enums from their keys, without linear-time iteration.
 */
public class EnumLookup<E extends Enum> {
    public interface KeyExtractor<E extends Enum> {
        Object keyOf(E value);
    }

    private final Map<Object, E> valuesByKey = new HashMap<>();

    public EnumLookup(E[] values, KeyExtractor<E> keyExtractor) {
        for (E value : values) {
            // When two constants yield the same key, the later one replaces the earlier.
            valuesByKey.put(keyExtractor.keyOf(value), value);
        }
    }

    public EnumLookup(E[] values) {
        this(values, Enum::toString);
    }

    /**
     * Any key not produced by the extractor throws InvalidEnumException instead of returning null.
     */
    public E lookup(Object key) throws InvalidEnumException {
        if (!valuesByKey.containsKey(key))
            throw new InvalidEnumException("Invalid enum: " + key);

        return valuesByKey.get(key);
    }
}
