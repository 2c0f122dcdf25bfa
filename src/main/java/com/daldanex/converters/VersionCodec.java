package com.daldanex.converters;

import com.daldanex.model.LightType;

// Converts text between text string and light types
final class VersionCodec implements ValueConverter<String, LightType> {

    @Override
    public LightType parse(String value) {
        // Round trips rely on LightType.fromName accepting what toString produces.
        return LightType.fromName(value);
    }

    @Override
    public String format(LightType value) {
        return value.toString();
    }

}
