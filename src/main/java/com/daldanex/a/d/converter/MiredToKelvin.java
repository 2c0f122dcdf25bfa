/*
 * Divides one million by the mired value and rounds, so 153 gives 6536.
 */
package com.daldanex.a.d.converter;

final class MiredToKelvin extends AbstractConverter<Double, Integer> {
    MiredToKelvin() {
        super(Double.class, Integer.class);
    }

    @Override
    public Integer convert(Double source) {
        return (int)Math.round(1000000.0 / source);
    }
}
