/*
 * Single-method source that takes no arguments and returns a value.
 */
package com.daldanex.functional;

public interface Supplier<T> {
    T get();
}
