package com.daldanex.converters;

import com.daldanex.model.MediaState;

// Converts text between text string and media state
final class TokenCodec implements ValueConverter<String, MediaState> {

    @Override
    public MediaState parse(String value) {
        // Round trips rely on MediaState.fromName accepting what getName produces.
        return MediaState.fromName(value);
    }

    @Override
    public String format(MediaState value) {
        return value.getName();
    }

}
