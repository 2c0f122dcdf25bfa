package com.daldanex.converters;

import com.daldanex.model.Brightness;

// Converts brightness to and from numbers, rounding to whole values
final class RoundedNumberCodec implements ValueConverter<Number, Brightness> {

    @Override
    public Brightness parse(Number value) {
        // Math.round rounds half up, so 49.5 becomes 50 and 49.4 becomes 49.
        int percent = (int) Math.round(value.doubleValue());
        return Brightness.of(percent);
    }

    @Override
    public Number format(Brightness value) {
        return value.getPercent();
    }

}
