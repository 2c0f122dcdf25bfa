/*
 * Widens an Integer to a Double with the same value, so 7 becomes 7.0.
 */
package com.daldanex.a.d.converter;

final class IntegerToDouble extends AbstractConverter<Integer, Double> {
    IntegerToDouble() {
        super(Integer.class, Double.class);
    }

    @Override
    public Double convert(Integer source) {
        return source.doubleValue();
    }
}
