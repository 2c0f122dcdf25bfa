/*
 * Keeps hue and saturation as doubles and turns the third value from a percent into the 0-255
 * scale, so 50 becomes 127.5.
 */
package com.daldanex.a.d.converter;

final class HsbIntsToDoubles extends AbstractConverter<Integer[], Double[]> {
    HsbIntsToDoubles() {
        super(Integer[].class, Double[].class);
    }

    @Override
    public Double[] convert(Integer[] source) {

        Double[] hsv = new Double[3];
        hsv[0] = source[0].doubleValue();
        hsv[1] = source[1].doubleValue();
        hsv[2] = (source[2] / 100.0) * 255;

        return hsv;
    }
}
