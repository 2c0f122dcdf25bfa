/*
 * Divides a percent by 100 as a double, so 45 gives 0.45 and 100 gives 1.0.
 */
package com.daldanex.a.d.converter;

final class PercentToFraction extends AbstractConverter<Integer, Double> {

    PercentToFraction()
    {
        super(Integer.class, Double.class);
    }

    @Override
    public Double convert(Integer source) {
        return source.doubleValue() / 100;
    }
}
