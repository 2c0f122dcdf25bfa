/*
 * Lists the stored entity kinds, each paired with a lowercase string tag that toString returns;
 * fromValue resolves a tag through an EnumLookup built from values().
 */
package com.daldanex.storage;

import com.daldanex.common.EnumLookup;

public enum EntityType {
    CONFIG("config"),
    DASHBOARD("dashboard"),
    ITEM("item"),
    PLATFORM("platform"),
    PLATFORM_SYNC("platform-sync"),
    WIDGET("widget");

    private static final EnumLookup<EntityType> lookup = new EnumLookup<>(values());

    private final String value;

    EntityType(String value) {
        this.value = value;
    }

    public static EntityType fromValue(String value) {
        return lookup.lookup(value);
    }

    @Override
    public String toString() {
        // Returns the tag, not the constant name: PLATFORM_SYNC prints as platform-sync.
        return value;
    }
}
