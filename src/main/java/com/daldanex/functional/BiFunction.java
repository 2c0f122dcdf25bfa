/*
 * Single-method function from two arguments, annotated non-null, to one result.
 */
package com.daldanex.functional;

import javax.annotation.Nonnull;

public interface BiFunction<T1, T2, R> {
    R apply(@Nonnull T1 arg1, @Nonnull T2 arg2);
}
