package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/**
 * Immutable x/y pair; use the base factory to swap the axes on creation.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class ScaledCoordinates extends ScaledCoordinatesBase {
    private final float x;
    private final float y;

    private ScaledCoordinates(final float x, final float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * This instance is equal to all instances of {@code ScaledCoordinates} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable final Object o) {
        return this == o || o instanceof ScaledCoordinates && equalTo((ScaledCoordinates) o);
    }

    private boolean equalTo(final ScaledCoordinates other) {
        // Compares raw float bits, so NaN equals NaN and 0.0f differs from -0.0f, consistent with
        // Float.hashCode.
        return Float.floatToIntBits(x) == Float.floatToIntBits(other.x)
                && Float.floatToIntBits(y) == Float.floatToIntBits(other.y);
    }

    /**
     * Computes a hash code from attributes: {@code x}, {@code y}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Same h * 33 + value scheme; for (0, 0) this gives 177573 and then 5859909.
        int h = 5381;
        h += (h << 5) + Float.hashCode(x);
        h += (h << 5) + Float.hashCode(y);
        return h;
    }

    /**
     * Prints the immutable value {@code ScaledCoordinates} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "ScaledCoordinates{" +
                "x=" + x +
                ", y=" + y +
                "}";
    }

    /**
     * Construct a new immutable {@code ScaledCoordinates} instance.
     *
     * @param x The value for the {@code x} attribute
     * @param y The value for the {@code y} attribute
     * @return An immutable ScaledCoordinates instance
     */
    public static ScaledCoordinates of(final float x, final float y) {
        // Coordinates are stored as given, without range checks.
        return new ScaledCoordinates(x, y);
    }
}
