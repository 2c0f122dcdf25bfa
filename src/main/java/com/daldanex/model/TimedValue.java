package com.daldanex.model;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * Value with field indicating timestamp showing when this value has been generated
 *
 * @param <ValueType> type of the value
 */
@Value.Immutable(builder = false)
@Value.Style(typeImmutable = "*Base", overshadowImplementation = true,
             visibility = Value.Style.ImplementationVisibility.PACKAGE,
             allParameters = true, depluralize = true, get = "*")
public abstract class TimedValue<ValueType> {

    /**
     * Returns {@code null} value with current timestamp
     */
    public static <ValueType> TimedValue<ValueType> empty() {
        // The value is null, but the timestamp is the current time, not zero.
        return of(null);
    }

    /**
     * Returns specified value with current timestamp
     *
     * @param value value
     */
    public static <ValueType> TimedValue<ValueType> of(@Nullable ValueType value) {
        // The timestamp is read at call time, in milliseconds since the epoch.
        return ofWithTimestamp(value, System.currentTimeMillis());
    }

    /**
     * Returns specified value and timestamp
     *
     * @param value     value
     * @param timestamp timestamp
     */
    public static <ValueType> TimedValue<ValueType> ofWithTimestamp(@Nullable ValueType value, long timestamp) {
        // Every factory ends here, and the timestamp is stored as given, so negative or future
        // values are accepted.
        return TimedValueImpl.create(value, timestamp);
    }

    /**
     * Return the value
     */
    @Nullable
    public abstract ValueType getValue();

    /**
     * Return timestamp
     *
     * @return timestamp value
     */
    @Value.Default
    public long getTimestamp() {
        // Used only when no timestamp is supplied; TimedValueImpl overrides it and always returns
        // its stored timestamp.
        return System.currentTimeMillis();
    }

}
