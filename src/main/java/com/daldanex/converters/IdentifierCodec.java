package com.daldanex.converters;

import com.daldanex.model.ScaleMode;

// Converts scale modes to and from their text form
final class IdentifierCodec implements ValueConverter<String, ScaleMode> {

    @Override
    public ScaleMode parse(String value) {
        // Round trips rely on ScaleMode.fromValue accepting what toString produces.
        return ScaleMode.fromValue(value);
    }

    @Override
    public String format(ScaleMode value) {
        return value.toString();
    }

}
