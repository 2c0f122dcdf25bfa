/*
 * Reads three two-digit hex pairs after a leading character, so "#ff8000" gives [255, 128, 0].
 * Strings shorter than seven characters throw, and extra characters are ignored.
 */
package com.daldanex.a.d.converter;

final class HexColorToRgb extends AbstractConverter<String, Integer[]> {
    HexColorToRgb()
    {
        super(String.class, Integer[].class);
    }

    @Override
    public Integer[] convert(String source) {
        return new Integer[]{
                Integer.valueOf(source.substring(1, 3), 16),
                Integer.valueOf(source.substring(3, 5), 16),
                Integer.valueOf(source.substring(5, 7), 16)
        };
    }
}
