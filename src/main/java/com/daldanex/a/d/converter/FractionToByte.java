/*
 * Multiplies a fraction by 255 and rounds, so 0.5 gives 128 because 127.5 rounds up.
 */
package com.daldanex.a.d.converter;

final class FractionToByte extends AbstractConverter<Double, Integer> {
    FractionToByte() {
        super(Double.class, Integer.class);
    }

    @Override
    public Integer convert(Double source) {
        return (int) Math.round(source * 0xFF);
    }
}
