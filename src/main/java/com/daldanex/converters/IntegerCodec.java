/*
 * Maps a poll interval to its count of seconds and back, delegating both directions to the
 * interval's own factory and getter.
 */
package com.daldanex.converters;

import com.daldanex.model.PollInterval;

// Converts poll intervals to and from integers
final class IntegerCodec implements ValueConverter<Integer, PollInterval> {

    @Override
    public PollInterval parse(Integer value) {
        return PollInterval.fromSeconds(value);
    }

    @Override
    public Integer format(PollInterval value) {
        return value.getSeconds();
    }

}
