package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/**
 * Immutable implementation of the {@link TupleBase} entity
 *
 * @param <FirstType>  type of the first value
 * @param <SecondType> type of the second value
 * @see TupleBase
 */
@ParametersAreNonnullByDefault
@Immutable
public final class Tuple<FirstType, SecondType> extends TupleBase<FirstType, SecondType> {

    private final FirstType first;
    private final SecondType second;

    private Tuple(FirstType first, SecondType second) {
        // Neither element may be null; a missing element fails with a NullPointerException naming
        // the field.
        this.first = requireNonNull(first, "first");
        this.second = requireNonNull(second, "second");
    }

    public FirstType getFirst() {
        return first;
    }

    public SecondType getSecond() {
        return second;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        //noinspection SimplifiableIfStatement
        if (!(other instanceof Tuple)) return false;
        // Raw cast; the element type arguments are not checked, and only the element values decide
        // equality.
        return equalsFields((Tuple) other);
    }

    private boolean equalsFields(Tuple<FirstType, SecondType> other) {
        // Order matters: Tuple.of(a, b) does not equal Tuple.of(b, a) unless a equals b.
        return first.equals(other.first)
               && second.equals(other.second);
    }

    @Override
    public int hashCode() {
        // Combines the hashes as h * 33 + second. If both elements hash to 0, the result is 177573
        // * 33 = 5859909.
        int hspec = 172192 + first.hashCode() + 5381;
        return ((hspec << 5) + hspec) + second.hashCode();
    }

    @Override
    public String toString() {
        return "Tuple{"
               + "first=" + first
               + ", second=" + second
               + "}";
    }

    /**
     * Construct new immutable {@code Tuple} instance.
     *
     * @param first  value for the first of the values
     * @param second value for the second of the values
     */
    public static <FirstType, SecondType> Tuple<FirstType, SecondType> of(FirstType first, SecondType second) {
        return new Tuple<>(first, second);
    }

    private static <T> T requireNonNull(T obj, String paramName) {
        if (obj == null)
            throw new NullPointerException(paramName);
        return obj;
    }

}
