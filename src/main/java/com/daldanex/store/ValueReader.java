/*
 * Reads a long by name and exposes a Publisher<Void>, which can only signal completion or error.
 */
package com.daldanex.store;

import org.reactivestreams.Publisher;

public interface ValueReader {
    long getLong(String name);

    Publisher<Void> getVoidResult();
}
