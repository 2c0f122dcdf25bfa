package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/**
 * Immutable implementation of the {@link UriBase} entity
 *
 * @see UriBase
 */
@ParametersAreNonnullByDefault
@Immutable
public final class Uri2 extends UriBase {

    private final String value;

    private Uri2(String value) {
        // null is rejected, but an empty string is accepted, which is what UriBase.empty() relies
        // on.
        this.value = requireNonNull(value, "value");
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        //noinspection SimplifiableIfStatement
        if (!(other instanceof Uri2)) return false;
        return equalsFields((Uri2) other);
    }

    private boolean equalsFields(Uri2 other) {
        // A plain string comparison with no URI normalisation, so "a" and "a/" are different
        // values.
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        // The same seed as the other value types: 172192 + hash + 5381.
        return (172192 + value.hashCode() + 5381);
    }

    @Override
    public String toString() {
        // Prints as "Uri{...}", not by the class name.
        return "Uri{"
               + "value=" + value
               + "}";
    }

    /**
     * Construct new immutable {@code Uri} instance.
     *
     * @param value The value for the {@code value} attribute
     * @return An immutable Uri instance
     */
    public static Uri2 of(String value) {
        return new Uri2(value);
    }

    private static <T> T requireNonNull(T obj, String paramName) {
        if (obj == null)
            throw new NullPointerException(paramName);
        return obj;
    }

}
