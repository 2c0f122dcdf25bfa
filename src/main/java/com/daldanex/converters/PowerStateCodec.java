/*
 * Parses any raw light value through the shared light state codec and reduces it to its binary
 * part, so a brightness number or color string also yields a power state. Formatting goes through
 * that codec's binary branch.
 */
package com.daldanex.converters;

import com.daldanex.model.LightBinaryState;
import com.daldanex.model.LightState;

// Converts raw power values into the power state
final class PowerStateCodec implements ValueConverter<Object, LightBinaryState> {
    private final LightStateCodec lightStateCodec;

    PowerStateCodec(LightStateCodec lightStateCodec) {
        this.lightStateCodec = lightStateCodec;
    }

    @Override
    public LightBinaryState parse(Object value) {
        LightState state = lightStateCodec.parse(value);
        return LightBinaryState.of(state.getBinary());
    }

    @Override
    public Object format(LightBinaryState value) {
        return lightStateCodec.format(value);
    }

}
