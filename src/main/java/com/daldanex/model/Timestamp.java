package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/**
 * Immutable implementation of the {@link TimestampBase} entity
 *
 * @see TimestampBase
 */
@ParametersAreNonnullByDefault
@Immutable
public final class Timestamp extends TimestampBase {

    /**
     * Boxed, but never null once constructed.
     */
    private final Long value;

    private Timestamp(Long value) {
        // A null value fails at once with a NullPointerException naming "value".
        this.value = requireNonNull(value, "value");
    }

    public Long getValue() {
        return value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        //noinspection SimplifiableIfStatement
        if (!(other instanceof Timestamp)) return false;
        return equalsFields((Timestamp) other);
    }

    private boolean equalsFields(Timestamp other) {
        // value is never null, so it can be dereferenced directly; Long.equals compares the
        // numbers.
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        // For example, a value of 0 gives 172192 + 0 + 5381 = 177573.
        return (172192 + value.hashCode() + 5381);
    }

    @Override
    public String toString() {
        return "Timestamp{"
               + "value=" + value
               + "}";
    }

    /**
     * Construct new immutable {@code Timestamp} instance.
     *
     * @param value The value for the {@code value} attribute
     * @return An immutable Timestamp instance
     */
    public static Timestamp of(Long value) {
        // There is no range check, so the -1 that invalid() passes is accepted.
        return new Timestamp(value);
    }

    private static <T> T requireNonNull(T obj, String paramName) {
        if (obj == null)
            throw new NullPointerException(paramName);
        return obj;
    }

}
