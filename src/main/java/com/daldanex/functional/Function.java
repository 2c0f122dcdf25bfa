/*
 * Single-method mapping from one argument, annotated non-null, to a result.
 */
package com.daldanex.functional;

import javax.annotation.Nonnull;

public interface Function<T, R> {
    R apply(@Nonnull T arg);
}
