/*
 * Rounds the first two values and rescales the third from 0-255 to a percent, so [12.4, 80.6,
 * 127.5] gives [12, 81, 50].
 */
package com.daldanex.a.d.converter;

final class DoubleRgbToIntArray extends AbstractConverter<Double[], Integer[]> {
    DoubleRgbToIntArray() {
        super(Double[].class, Integer[].class);
    }

    @Override
    public Integer[] convert(Double[] source) {
        return new Integer[]{
                (int)Math.round(source[0]),
                (int)Math.round(source[1]),
                (int)Math.round((source[2] / 255) * 100)};
    }
}
