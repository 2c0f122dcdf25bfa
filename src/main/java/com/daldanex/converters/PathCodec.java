package com.daldanex.converters;

import com.daldanex.model.MapType;

// Converts map types to and from their text form
final class PathCodec implements ValueConverter<String, MapType> {

    @Override
    public MapType parse(String value) {
        // Round trips rely on MapType.fromName accepting what toString produces.
        return MapType.fromName(value);
    }

    @Override
    public String format(MapType value) {
        return value.toString();
    }

}
