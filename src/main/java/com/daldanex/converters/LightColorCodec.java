/*
 * Narrows the shared light state codec's result to colors only, and formats through that codec's
 * color branch.
 */
package com.daldanex.converters;

import com.daldanex.model.LightColor;
import com.daldanex.model.LightState;

// Converts raw primitive values into light colors
final class LightColorCodec implements ValueConverter<Object, LightColor> {
    private final LightStateCodec lightStateCodec;

    LightColorCodec(LightStateCodec lightStateCodec) {
        this.lightStateCodec = lightStateCodec;
    }

    @Override
    public LightColor parse(Object value) {
        LightState state = lightStateCodec.parse(value);

        if (state instanceof LightColor) {
            return (LightColor) state;
        }

        // Numbers and non-color text parse successfully as other state kinds but are rejected
        // here.
        throw new RuntimeException("Invalid light color format");
    }

    @Override
    public Object format(LightColor value) {
        return lightStateCodec.format(value);
    }

}
