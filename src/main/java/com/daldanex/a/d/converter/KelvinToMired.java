/*
 * Divides one million by the Kelvin value, so 4000 gives 250.0, and 0 gives Infinity.
 */
package com.daldanex.a.d.converter;

final class KelvinToMired extends AbstractConverter<Integer, Double> {
    KelvinToMired() {
        super(Integer.class, Double.class);
    }

    @Override
    public Double convert(Integer source) {
        return 1000000.0 / source;
    }
}
