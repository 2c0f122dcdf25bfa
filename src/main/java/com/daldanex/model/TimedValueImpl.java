/*
 * Holds a value together with a long timestamp as the concrete type behind TimedValue's factories,
 * which all end in create. Both fields are fixed at construction. Equality and hashing cover both,
 * so identical values recorded at different instants stay distinct.
 */
package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/**
 * Immutable implementation for {@link TimedValue}
 *
 * @param <ValueType> type of the value
 */
@ParametersAreNonnullByDefault
@Immutable
final class TimedValueImpl<ValueType> extends TimedValue<ValueType> {

    @Nullable
    private final ValueType value;
    /**
     * TimedValue.of fills this from System.currentTimeMillis(), while ofWithTimestamp passes any
     * caller-supplied number through unchanged.
     */
    private final long timestamp;

    private TimedValueImpl(@Nullable ValueType value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    @Nullable
    public ValueType getValue() {
        return value;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        //noinspection SimplifiableIfStatement
        if (!(other instanceof TimedValueImpl)) return false;
        // The cast is unchecked, so instances with different type arguments still compare by their
        // stored value and timestamp.
        return equalsFields((TimedValueImpl<ValueType>) other);
    }

    private boolean equalsFields(TimedValueImpl<ValueType> other) {
        // Both fields must match, so the same value stamped one millisecond apart is not equal.
        return equalValues(value, other.value)
               && timestamp == other.timestamp;
    }

    @Override
    public int hashCode() {
        // Value hash plus constants, then times 33 plus the folded long; e.g. null value and
        // timestamp 0 give 177573, then 177573*33 = 5859909.
        int hspec = 172192 + hashOf(value) + 5381;
        return (((hspec << 5) + hspec) + (int) (timestamp ^ (timestamp >>> 32)));
    }

    @Override
    public String toString() {
        return "TimedValue{"
               + "value=" + value
               + ", timestamp=" + timestamp
               + "}";
    }

    /**
     * Construct new immutable {@code TimedValue} instance.
     *
     * @param value     value for the instance
     * @param timestamp timestamp for the instance
     */
    public static <ValueType> TimedValue<ValueType> create(@Nullable ValueType value, long timestamp) {
        // The only route to an instance, since the constructor is private; value may be null.
        return new TimedValueImpl<>(value, timestamp);
    }

    private static int hashOf(Object obj) {
        return (obj != null) ? obj.hashCode() : 0;
    }

    private static boolean equalValues(Object obj, Object other) {
        return (obj == other) || (obj != null && obj.equals(other));
    }

}
