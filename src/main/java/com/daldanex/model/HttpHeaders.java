/*
 * Wraps a string-to-string header map in an immutable value that can be created in two ways. The
 * of method copies an existing map and rejects null keys and values. Builder collects entries in
 * insertion order, and build copies them. Both paths go through createUnmodifiableMap, which picks
 * an empty map, a singleton or a wrapped LinkedHashMap copy by size, so later changes to the
 * source map or builder do not reach the instance. Equality, hash and text form depend on the map
 * alone.
 */
package com.daldanex.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class HttpHeaders extends HttpHeadersBase {
    private final Map<String, String> headers;

    private HttpHeaders(Map<String, ? extends String> headers) {
        // checkNulls is on because a caller's map may hold nulls; the builder path below leaves it
        // off because put and putAll have already rejected them.
        this.headers = createUnmodifiableMap(true, false, headers);
    }

    private HttpHeaders(Builder builder) {
        this.headers = createUnmodifiableMap(false, false, builder.headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof HttpHeaders && equalTo((HttpHeaders) another);
    }

    private boolean equalTo(HttpHeaders another) {
        return headers.equals(another.headers);
    }

    @Override
    public int hashCode() {
        // Map.hashCode sums entry hashes and Map.equals ignores order, so two instances holding
        // the same entries in a different order are equal and hash alike.
        return 172192 + headers.hashCode() + 5381;
    }

    @Override
    public String toString() {
        return "HttpHeaders{value=" + headers + "}";
    }

    public static HttpHeaders of(Map<String, ? extends String> headers) {
        return new HttpHeaders(headers);
    }

    public static Builder builder() {
        return new Builder();
    }

    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Size 0 returns the shared empty map and size 1 returns a singleton. Larger maps are copied
     * into a LinkedHashMap that keeps the source iteration order and is then wrapped read-only.
     * When both flags are set, skipNulls is tested first, so null entries are dropped instead of
     * throwing.
     */
    private static <K, V> Map<K, V> createUnmodifiableMap(boolean checkNulls, boolean skipNulls,
            Map<? extends K, ? extends V> map) {
        switch (map.size()) {
            case 0:
                return Collections.emptyMap();
            case 1: {
                Map.Entry<? extends K, ? extends V> entry = map.entrySet().iterator().next();
                K key = entry.getKey();
                V value = entry.getValue();
                if (checkNulls) {
                    requireNonNull(key, "key");
                    requireNonNull(value, "value");
                }
                // With skipNulls set and a null in the only entry, the result is empty rather than
                // a singleton holding null.
                if (skipNulls && (key == null || value == null)) {
                    return Collections.emptyMap();
                }
                return Collections.singletonMap(key, value);
            }
            default: {
                Map<K, V> linkedMap = new LinkedHashMap<>(map.size());
                if (!skipNulls && !checkNulls) {
                    linkedMap.putAll(map);
                } else {
                    for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
                        K key = entry.getKey();
                        V value = entry.getValue();
                        if (skipNulls) {
                            if (key == null || value == null) {
                                continue;
                            }
                        } else if (checkNulls) {
                            requireNonNull(key, "key");
                            requireNonNull(value, "value");
                        }
                        linkedMap.put(key, value);
                    }
                }
                return Collections.unmodifiableMap(linkedMap);
            }
        }
    }

    @NotThreadSafe
    public static final class Builder {
        /**
         * Putting a key that is already present replaces its value but keeps the key's first
         * position in iteration order.
         */
        private Map<String, String> headers = new LinkedHashMap<>();

        private Builder() {}

        public final Builder addHeadersFrom(HttpHeaders instance) {
            return addHeadersFrom((HttpHeadersBase) instance);
        }

        final Builder addHeadersFrom(HttpHeadersBase instance) {
            HttpHeaders.requireNonNull(instance, "instance");
            putAll(instance.getHeaders());
            return this;
        }

        public final Builder put(String key, String value) {
            // A null key or value throws NullPointerException before anything is stored.
            headers.put(HttpHeaders.requireNonNull(key, "value key"), HttpHeaders.requireNonNull(value, "value value"));
            return this;
        }

        public final Builder putAll(Map<String, ? extends String> entries) {
            // Entries are checked one at a time, so a null partway through leaves the earlier
            // entries already added.
            for (Map.Entry<String, ? extends String> entry : entries.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                headers.put(HttpHeaders.requireNonNull(key, "value key"),
                        HttpHeaders.requireNonNull(value, "value value"));
            }
            return this;
        }

        public HttpHeaders build() {
            return new HttpHeaders(this);
        }
    }

}
