package com.daldanex.converters;

import com.daldanex.model.LockState;

// Converts lock states to and from their names
final class NameCodec implements ValueConverter<String, LockState> {

    @Override
    public LockState parse(String value) {
        // Round trips rely on LockState.fromName accepting what getName produces.
        return LockState.fromName(value);
    }

    @Override
    public String format(LockState value) {
        return value.getName();
    }

}
