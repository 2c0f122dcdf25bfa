/*
 * Decides the kind of a raw light value from its Java type and text shape, delegating colors and
 * binary text to the injected converters. Format turns each state kind back into the raw type it
 * was parsed from. The brightness, color and power codecs build on its parse and format.
 */
package com.daldanex.converters;

import com.daldanex.model.LightBinaryState;
import com.daldanex.model.LightBrightness;
import com.daldanex.model.LightColor;
import com.daldanex.model.LightState;

import java.util.regex.Pattern;

// Converts raw values to light states: numbers are brightness, three comma-separated numbers are a color,
// any other text is a binary state
final class LightStateCodec implements ValueConverter<Object, LightState> {
    private final HsbStringConverter onOffStateCodec;
    private final RgbColorConverter rgbColorCodec;

    LightStateCodec(HsbStringConverter onOffStateCodec, RgbColorConverter rgbColorCodec) {
        this.onOffStateCodec = onOffStateCodec;
        this.rgbColorCodec = rgbColorCodec;
    }

    @Override
    public LightState parse(Object value) {
        try {
            // Any Number is truncated by intValue, so 42.9 becomes level 42.
            if (value instanceof Number) {
                return LightBrightness.of(((Number) value).intValue());
            }

            // The pattern allows only digits and commas, so "255,128,0" is a color while "255,
            // 128, 0" falls through to binary parsing.
            if (value instanceof String && Pattern.matches("^([0-9]+,){2}[0-9]+$", (String) value)) {
                return LightColor.of(rgbColorCodec.parseColor((String) value));
            }

            // Any other non-String value fails the cast here, and that error, like every other
            // one, is rewrapped with the same message.
            return LightBinaryState.of(onOffStateCodec.parseHsb((String) value));
        } catch (Exception ex) {
            throw new RuntimeException("Invalid light state format", ex);
        }
    }

    @Override
    public Object format(LightState value) {
        if (value instanceof LightColor) {
            return rgbColorCodec.formatColor(((LightColor) value).getValue());
        }

        if (value instanceof LightBrightness) {
            return ((LightBrightness) value).getValue();
        }

        if (value instanceof LightBinaryState) {
            return onOffStateCodec.formatHsb(((LightBinaryState) value).getValue());
        }

        throw new RuntimeException("Unsupported light state: " + value.getClass());
    }

}
