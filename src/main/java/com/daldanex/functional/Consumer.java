/*
 * Single-method callback that takes one value and returns nothing.
 */
package com.daldanex.functional;

public interface Consumer<T> {
    void accept(T value);
}
