package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/**
 * Immutable frame defined by four float edges, stored without checking that left ≤ right or top ≤
 * bottom.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class ScaledFrame extends ScaledFrameBase {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    private ScaledFrame(final float left, final float top, final float right, final float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * @return The value of the {@code left} attribute
     */
    @Override
    public float getLeft() {
        return left;
    }

    /**
     * @return The value of the {@code top} attribute
     */
    @Override
    public float getTop() {
        return top;
    }

    /**
     * @return The value of the {@code right} attribute
     */
    @Override
    public float getRight() {
        return right;
    }

    /**
     * @return The value of the {@code bottom} attribute
     */
    @Override
    public float getBottom() {
        return bottom;
    }

    /**
     * This instance is equal to all instances of {@code ScaledFrame} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable final Object o) {
        return this == o || o instanceof ScaledFrame && equalTo((ScaledFrame) o);
    }

    private boolean equalTo(final ScaledFrame other) {
        // Compares raw float bits of every edge, so NaN edges compare equal and 0.0f differs from
        // -0.0f.
        return Float.floatToIntBits(left) == Float.floatToIntBits(other.left)
                && Float.floatToIntBits(top) == Float.floatToIntBits(other.top)
                && Float.floatToIntBits(right) == Float.floatToIntBits(other.right)
                && Float.floatToIntBits(bottom) == Float.floatToIntBits(other.bottom);
    }

    /**
     * Computes a hash code from attributes: {@code left}, {@code top}, {@code right}, {@code bottom}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Folds the four edges in declaration order as h * 33 + value with int overflow; all zero
        // edges give 5381 * 33^4 truncated to int.
        int h = 5381;
        h += (h << 5) + Float.hashCode(left);
        h += (h << 5) + Float.hashCode(top);
        h += (h << 5) + Float.hashCode(right);
        h += (h << 5) + Float.hashCode(bottom);
        return h;
    }

    /**
     * Prints the immutable value {@code ScaledFrame} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "ScaledFrame{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                "}";
    }

    /**
     * Construct a new immutable {@code ScaledFrame} instance.
     *
     * @param left   The value for the {@code left} attribute
     * @param top    The value for the {@code top} attribute
     * @param right  The value for the {@code right} attribute
     * @param bottom The value for the {@code bottom} attribute
     * @return An immutable ScaledFrame instance
     */
    public static ScaledFrame of(final float left, final float top, final float right, final float bottom) {
        // Values are kept exactly as passed, including NaN or negative sizes.
        return new ScaledFrame(left, top, right, bottom);
    }
}
