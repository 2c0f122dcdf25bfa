/*
 * Lists the two image scaling modes, crop and fit. Each has a lowercase string value returned by
 * toString and a Translatable label from PropertyLabel returned through ScaleProvider.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum ScaleMode implements ScaleProvider {
    CROP("crop", PropertyLabel.IMAGE_SCALE_CROP), FIT("fit", PropertyLabel.IMAGE_SCALE_FIT);

    private static final EnumLookup<ScaleMode> lookup = new EnumLookup<>(values());

    private final String value;

    private final Translatable scale;

    ScaleMode(String value, Translatable scale) {
        this.value = value;
        this.scale = scale;
    }

    public static ScaleMode fromValue(String name) {
        return lookup.lookup(name);
    }

    @Override
    public Translatable getScale() {
        return scale;
    }

    @Override
    public String toString() {
        return value;
    }

}
