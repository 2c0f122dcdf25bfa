/*
 * Maps the four right-angle rotations to their degree values and translatable labels. fromDegrees
 * resolves through an EnumLookup keyed by getDegrees rather than by a string, and toString prints
 * the degrees.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum Rotation implements ScaleProvider {
    R0(0, PropertyLabel.ROTATION_NONE),
    R90(90, PropertyLabel.ROTATION_R90),
    R180(180, PropertyLabel.ROTATION_R180),
    R270(270, PropertyLabel.ROTATION_R270),
    ;

    /**
     * Keyed by degree integers, so only 0, 90, 180 and 270 correspond to a constant.
     */
    private static final EnumLookup<Rotation> lookup = new EnumLookup<>(values(), Rotation::getDegrees);

    public static Rotation fromDegrees(final int degrees) {
        return lookup.lookup(degrees);
    }

    private final int degrees;
    private final Translatable label;

    Rotation(final int degrees, final Translatable label) {
        this.degrees = degrees;
        this.label = label;
    }

    @Override
    public Translatable getScale() {
        return label;
    }

    public int getDegrees() {
        return degrees;
    }

    @Override
    public String toString() {
        return String.valueOf(degrees);
    }
}
