/*
 * Reads any raw light value through the shared light state codec and narrows the result to a
 * brightness level. Formatting is delegated back to that codec, so a brightness is written through
 * its level branch as a plain integer.
 */
package com.daldanex.converters;

import com.daldanex.model.LightBinaryState;
import com.daldanex.model.LightBrightness;
import com.daldanex.model.LightColor;
import com.daldanex.model.LightState;
import com.daldanex.model.SwitchState;

// Converts raw values to and from light brightness; colors give their brightness and OFF gives zero
final class BrightnessCodec implements ValueConverter<Object, LightBrightness> {
    private final LightStateCodec lightStateCodec;

    BrightnessCodec(LightStateCodec lightStateCodec) {
        this.lightStateCodec = lightStateCodec;
    }

    @Override
    public LightBrightness parse(Object value) {
        LightState state = lightStateCodec.parse(value);

        // Colors are checked first, then plain levels, then the binary case; a color yields a new
        // level built from its brightness component alone.
        if (state instanceof LightColor) {
            return LightBrightness.fromBrightness(state.getBrightness());
        }

        if (state instanceof LightBrightness) {
            return (LightBrightness) state;
        }

        if (state instanceof LightBinaryState && ((LightBinaryState) state).getValue() == SwitchState.OFF) {
            return LightBrightness.of(0);
        }

        // An ON state, or any other state kind, ends up here because it has no level to map to.
        throw new RuntimeException("Invalid light brightness format");
    }

    @Override
    public Object format(LightBrightness value) {
        return lightStateCodec.format(value);
    }

}
