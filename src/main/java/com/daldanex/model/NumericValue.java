/*
 * Abstract Number whose value is a boxed Double from getValue. The Immutables annotation generates
 * a concrete class without a builder or copy methods. The narrowing conversions delegate to
 * Double, so intValue truncates toward zero, turning 21.7 into 21.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable(builder = false, copy = false)
abstract class NumericValue extends Number {

    public abstract Double getValue();

    @Override
    public int intValue() {
        return getValue().intValue();
    }

    @Override
    public long longValue() {
        return getValue().longValue();
    }

    @Override
    public float floatValue() {
        return getValue().floatValue();
    }

    @Override
    public double doubleValue() {
        return getValue();
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
