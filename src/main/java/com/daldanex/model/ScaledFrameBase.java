/*
 * Abstract frame of four edges, whose factory and transposed copy swap left with top and right
 * with bottom.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable(builder = false)
abstract class ScaledFrameBase {

    public static ScaledFrame of(final float left, final float top, final float right, final float bottom, final boolean transposed) {
        return transposed ? ScaledFrame.of(top, left, bottom, right) : ScaledFrame.of(left, top, right, bottom);
    }

    public abstract float getLeft();

    public abstract float getTop();

    public abstract float getRight();

    public abstract float getBottom();

    /**
     * For example, the frame (1, 2, 3, 4) becomes left 2, top 1, right 4, bottom 3.
     */
    public final ScaledFrame transposed() {
        return ScaledFrame.of(getTop(), getLeft(), getBottom(), getRight());
    }

}
