/*
 * Converts Fahrenheit to Celsius as (f - 32) * 5 / 9, so 212 gives 100.
 */
package com.daldanex.a.d.converter;

final class FahrenheitToCelsius extends AbstractConverter<Double, Double> {
    FahrenheitToCelsius() {
        super(Double.class, Double.class);
    }

    @Override
    public Double convert(Double source) {
        return (source - 32 ) * 5 / 9;
    }
}
