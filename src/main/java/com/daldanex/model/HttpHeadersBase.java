/*
 * Adds to HttpHeaders an empty instance, lookup by header name, and withHeader, which copies every
 * current entry into a new builder and sets one more.
 */
package com.daldanex.model;

import java.util.Collections;
import java.util.Map;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class HttpHeadersBase {

    public static HttpHeaders empty() {
        return HttpHeaders.of(Collections.emptyMap());
    }

    public final String get(String name) {
        // Returns null when the name is absent; String keys match exactly, so a name differing
        // only in case is not found.
        return getHeaders().get(name);
    }

    public final HttpHeaders withHeader(String header, String value) {
        return HttpHeaders.builder().addHeadersFrom(this).put(header, value).build();
    }

    public abstract Map<String, String> getHeaders();

}
