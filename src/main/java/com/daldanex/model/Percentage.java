/*
 * Wraps an integer percent as a Number, so each numeric conversion and toString return that same
 * percent. A check run on construction rejects values outside 0-100, except -1, which marks an
 * unset value.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable(copy = false, builder = false)
abstract class Percentage extends Number {
    public static Brightness unset() {
        return Brightness.of(-1);
    }

    public abstract Integer getPercent();

    @Override
    public int intValue() {
        return getPercent();
    }

    @Override
    public long longValue() {
        return getPercent().longValue();
    }

    @Override
    public float floatValue() {
        return getPercent().floatValue();
    }

    @Override
    public double doubleValue() {
        return getPercent().doubleValue();
    }

    @Override
    public String toString() {
        return String.valueOf(getPercent());
    }

    @Value.Check
    void validate() {
        // For example, 0, 100 and -1 pass, while 101 or -2 throw a RuntimeException naming the
        // value.
        if (getPercent() != -1 && (getPercent() < 0 || getPercent() > 100))
            throw new RuntimeException("Percentage value: " + getPercent() + " must be within 0-100 range");
    }
}
