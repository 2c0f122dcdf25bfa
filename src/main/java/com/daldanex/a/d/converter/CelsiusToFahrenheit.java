/*
 * Converts Celsius to Fahrenheit as c / 5 * 9 + 32, so 100 gives 212.
 */
package com.daldanex.a.d.converter;

final class CelsiusToFahrenheit extends AbstractConverter<Double, Double> {
    CelsiusToFahrenheit() {
        super(Double.class, Double.class);
    }

    @Override
    public Double convert(Double source) {
        return (source / 5 * 9) + 32;
    }
}
