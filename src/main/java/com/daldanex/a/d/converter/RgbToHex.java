/*
 * Formats three integers as lowercase two-digit hex, so [255, 128, 0] gives "#ff8000"; values
 * above 255 widen the string.
 */
package com.daldanex.a.d.converter;

final class RgbToHex extends AbstractConverter<Integer[], String> {
    RgbToHex()
    {
        super(Integer[].class, String.class);
    }

    @Override
    public String convert(Integer[] source) {
        return String.format("#%02x%02x%02x", source[0], source[1], source[2]);
    }
}
