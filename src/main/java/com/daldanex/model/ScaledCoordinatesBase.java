/*
 * Adds a factory that swaps x and y when transposed is true; for example, (1, 2, true) yields x=2,
 * y=1.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable(builder = false)
abstract class ScaledCoordinatesBase {

    public static ScaledCoordinates of(final float x, final float y, final boolean transposed) {
        return transposed ? ScaledCoordinates.of(y, x) : ScaledCoordinates.of(x, y);
    }

}
