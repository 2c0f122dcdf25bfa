/*
 * Divides hue by 360 and saturation and brightness by 100, so [180, 50, 25] becomes [0.5, 0.5,
 * 0.25].
 */
package com.daldanex.a.d.converter;

final class HsbIntsToFractions extends AbstractConverter<Integer[], Double[]> {

    HsbIntsToFractions()
    {
        super(Integer[].class, Double[].class);
    }

    @Override
    public Double[] convert(Integer[] source) {
        return new Double[] { source[0] / 360.0, source[1] / 100.0, source[2] / 100.0 };
    }
}
