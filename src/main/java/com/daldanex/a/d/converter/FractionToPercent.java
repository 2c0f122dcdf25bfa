/*
 * Multiplies a fraction by 100 and rounds half up, so 0.125 gives 13 and 1.0 gives 100.
 */
package com.daldanex.a.d.converter;

final class FractionToPercent extends AbstractConverter<Double, Integer> {
    FractionToPercent()
    {
        super(Double.class, Integer.class);
    }

    @Override
    public Integer convert(Double source) {
        return (int) Math.round(source * 100);
    }
}
