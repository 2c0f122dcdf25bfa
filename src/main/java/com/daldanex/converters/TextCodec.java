package com.daldanex.converters;

import com.daldanex.model.Icon;

// Converts icons to and from their text form
final class TextCodec implements ValueConverter<String, Icon> {

    @Override
    public Icon parse(String value) {
        // Round trips rely on Icon.fromValue accepting what toString produces.
        return Icon.fromValue(value);
    }

    @Override
    public String format(Icon value) {
        return value.toString();
    }

}
