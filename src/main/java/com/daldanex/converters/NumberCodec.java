package com.daldanex.converters;

// Converts stored doubles to and from generic numbers
final class NumberCodec implements ValueConverter<Double, Number> {

    @Override
    public Number parse(Double value) {
        // The Double is returned as is, since it already is a Number.
        return value;
    }

    @Override
    public Double format(Number value) {
        // Any Number widens to double, so longs above 2^53 may lose precision.
        return value.doubleValue();
    }

}
