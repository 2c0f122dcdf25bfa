/*
 * Concrete NumericValue holding a non-null Double, created through of(). Equality and hashing use
 * only that Double, so two instances of 21.5 are equal and work as the same map key.
 */
package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

@ParametersAreNonnullByDefault
@Immutable
public final class TemperatureValue extends NumericValue {
    private final Double value;

    private TemperatureValue(Double value) {
        this.value = checkNotNull(value, "value");
    }

    public Double getValue() {
        return value;
    }

    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof TemperatureValue
                && equalTo((TemperatureValue) another);
    }

    private boolean equalTo(TemperatureValue another) {
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 are unequal.
        return value.equals(another.value);
    }

    public int hashCode() {
        int h = 5381;
        // With 33 * 5381 = 177573, the hash is 177573 + value.hashCode().
        h += (h << 5) + value.hashCode();
        return h;
    }

    public static TemperatureValue of(Double value) {
        return new TemperatureValue(value);
    }

    private static <T> T checkNotNull(T reference, String parameterName) {
        if (reference == null) {
            throw new NullPointerException(parameterName);
        }
        return reference;
    }

}
