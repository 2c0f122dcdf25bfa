/*
 * Single-constant enum for the key "clock": toString gives the key, and fromKey resolves a key
 * through an EnumLookup over the constants.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum ClockType {
    CLOCK("clock"),
    ;

    private static final EnumLookup<ClockType> lookup = new EnumLookup<>(values());

    public static ClockType fromKey(final String key) {
        return lookup.lookup(key);
    }

    private final String key;

    ClockType(final String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
