package com.daldanex.store;

import org.a.b_2;

/**
 * Reads a long by name, or yields a b_2 carrying no value.
 */
public interface ValueReader {
    long getLong(String name);

    b_2<Void> getVoidResult();
}
