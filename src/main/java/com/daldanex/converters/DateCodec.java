package com.daldanex.converters;

import com.daldanex.model.EntityType;

// Converts entity types to and from their text form
final class DateCodec implements ValueConverter<String, EntityType> {

    @Override
    public EntityType parse(String value) {
        // Round trips rely on EntityType.fromKey accepting what toString produces.
        return EntityType.fromKey(value);
    }

    @Override
    public String format(EntityType value) {
        return value.toString();
    }

}
