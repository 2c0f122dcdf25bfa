/*
 * Enumerates authentication-related categories. Each has a lowercase key, which toString returns
 * and which fromKey resolves through an EnumLookup built from all constants.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum AuthType {
    AUTH("auth"),
    CONNECTION("connection"),
    NETWORK("network"),
    SSL("ssl"),
    UNKNOWN("unknown"),
    ;

    private static final EnumLookup<AuthType> lookup = new EnumLookup<>(values());

    public static AuthType fromKey(final String key) {
        return lookup.lookup(key);
    }

    private final String key;

    AuthType(final String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
