/*
 * Divides an integer by 255 to give a fraction, so 51 becomes 0.2 and 255 becomes 1.0.
 */
package com.daldanex.a.d.converter;

final class ByteToFraction extends AbstractConverter<Integer, Double> {
    ByteToFraction() {
        super(Integer.class, Double.class);
    }

    @Override
    public Double convert(Integer source) {
        return source.doubleValue() / 0xFF;
    }
}
