package com.daldanex.model;

import org.immutables.value.Value;

/**
 * Entity containing timestamp value
 */
@Value.Immutable(builder = false, copy = false)
abstract class TimestampBase {

    /**
     * Return new {@code Timestamp} instance containing current timestamp value
     *
     * @see TimestampBase
     */
    public static Timestamp now() {
        // Milliseconds since the epoch at the moment of the call.
        return Timestamp.of(System.currentTimeMillis());
    }

    /**
     * Return new {@code Timestamp} instance containing invalid timestamp value
     *
     * @see TimestampBase
     */
    public static Timestamp invalid() {
        // -1 marks an invalid timestamp, so a genuine value of -1 ms cannot be told apart from it.
        return Timestamp.of(-1L);
    }

}
