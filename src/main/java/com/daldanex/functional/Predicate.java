/*
 * Single-method boolean test of one value annotated as non-null.
 */
package com.daldanex.functional;

import javax.annotation.Nonnull;

public interface Predicate<T> {
    boolean test(@Nonnull T value);
}
