/*
 * Returns the Integer's doubleValue, e.g. 42 gives 42.0; a null input throws.
 */
package com.daldanex.a.d.converter;

final class IntegerToDoubleValue extends AbstractConverter<Integer, Double> {
    IntegerToDoubleValue() {
        super(Integer.class, Double.class);
    }

    @Override
    public Double convert(Integer source) {
        return source.doubleValue();
    }
}
