/*
 * Lists the handlers an attribute source can name; each constant keeps a text label, which
 * toString returns.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

/**
 * Handlers of attribute sources
 */
public enum AttributeHandler {
    LOAD_IMAGE("load-image");

    private static final EnumLookup<AttributeHandler> LOOKUP = new EnumLookup<>(AttributeHandler.values());

    private final String label;

    AttributeHandler(String label) {
        this.label = label;
    }

    /**
     * Passes the label to an EnumLookup built from all constants.
     */
    public static AttributeHandler fromLabel(String label) {
        return LOOKUP.lookup(label);
    }

    @Override
    public String toString() {
        return label;
    }
}
