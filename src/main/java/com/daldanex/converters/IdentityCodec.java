/*
 * Returns the same reference in both directions, so any value, null included, round-trips without
 * change.
 */
package com.daldanex.converters;

// Passes values through unchanged
final class IdentityCodec implements ValueConverter<Object, Object> {

    @Override
    public Object format(Object value) {
        return value;
    }

    @Override
    public Object parse(Object raw) {
        return raw;
    }

}
