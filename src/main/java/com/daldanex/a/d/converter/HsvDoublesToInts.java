/*
 * Scales fractional hue, saturation and value to degrees and percents with rounding, so [0.5,
 * 0.25, 1.0] gives [180, 25, 100].
 */
package com.daldanex.a.d.converter;

final class HsvDoublesToInts extends AbstractConverter<Double[], Integer[]> {
    HsvDoublesToInts() {
        super(Double[].class, Integer[].class);
    }

    @Override
    public Integer[] convert(Double[] source) {
        return new Integer[]{
                (int)Math.round(source[0] * 360),
                (int)Math.round(source[1] * 100),
                (int)Math.round(source[2] * 100)
        };
    }
}
