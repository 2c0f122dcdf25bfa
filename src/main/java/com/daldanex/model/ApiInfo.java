/*
 * Immutable value pairing a Uri2 with HttpHeaders and an ApiAuth, returned through the WidgetSpec
 * getters getLayout and getOptions. create() requires all three values to be non-null. The Builder
 * requires only the uri, and any headers or authorization left unset are filled in during
 * construction from the superclass implementations of those getters. The LazyFields cache exists
 * only while a constructor runs, so those getters route through it then and read the final fields
 * afterwards. Equality, hashing and toString all use the three attributes.
 */
package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class ApiInfo extends WidgetSpec {
    private final Uri2 uri;
    private final HttpHeaders baseHeaders;
    private final ApiAuth authorization;

    /**
     * Non-null only during construction; it starts as a fresh LazyFields, and each constructor
     * sets it to null as its last step.
     */
    private transient volatile LazyFields cache = new LazyFields();

    private ApiInfo(Uri2 uri, HttpHeaders baseHeaders, ApiAuth authorization) {
        // Each null argument fails at once with a NullPointerException carrying the parameter
        // name, and no superclass default is consulted on this path.
        this.uri = checkNotNull(uri, "uri");
        this.baseHeaders = checkNotNull(baseHeaders, "baseHeaders");
        this.authorization = checkNotNull(authorization, "authorization");
        this.cache.setBaseHeaders(this.baseHeaders);
        this.cache.setAuthorization(this.authorization);
        // From here on, getLayout and getOptions return the final fields instead of going through
        // the cache.
        cache = null;
    }

    private ApiInfo(Builder builder) {
        // Only build() calls this constructor, and it has already checked that uri was set, so uri
        // is non-null here.
        this.uri = builder.uri;
        // An unset optional attribute keeps state 0, so the matching read below computes it from
        // the superclass default.
        if (builder.baseHeaders != null) {
            cache.setBaseHeaders(builder.baseHeaders);
        }
        if (builder.authorization != null) {
            cache.setAuthorization(builder.authorization);
        }
        // Both set calls run before either read, so a superclass default that calls the other
        // getter receives the builder's explicit value rather than a computed one.
        this.baseHeaders = cache.getBaseHeaders();
        this.authorization = cache.getAuthorization();
        cache = null;
    }

    public Uri2 getUri() {
        return uri;
    }

    @Override
    public HttpHeaders getLayout() {
        // Reading the volatile field once into a local keeps the null check and the dereference on
        // the same reference.
        LazyFields cache = this.cache;
        return cache != null ? cache.getBaseHeaders() : baseHeaders;
    }

    @Override
    public ApiAuth getOptions() {
        LazyFields cache = this.cache;
        return cache != null ? cache.getAuthorization() : authorization;
    }

    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ApiInfo
                && equalTo((ApiInfo) another);
    }

    private boolean equalTo(ApiInfo another) {
        return uri.equals(another.uri)
                && baseHeaders.equals(another.baseHeaders)
                && authorization.equals(another.authorization);
    }

    public int hashCode() {
        // h + (h << 5) equals 33 * h, so each step is h = 33 * h + next hash, wrapping on int
        // overflow; after uri, h = 177573 + uri.hashCode().
        int h = 5381;
        h += (h << 5) + uri.hashCode();
        h += (h << 5) + baseHeaders.hashCode();
        h += (h << 5) + authorization.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ApiInfo{"
                + "uri=" + uri
                + ", baseHeaders=" + baseHeaders
                + ", authorization=" + authorization
                + "}";
    }

    public static ApiInfo create(Uri2 uri, HttpHeaders baseHeaders, ApiAuth authorization) {
        return new ApiInfo(uri, baseHeaders, authorization);
    }

    public static Builder builder() {
        return new Builder();
    }

    private static <T> T checkNotNull(T reference, String parameterName) {
        if (reference == null) {
            throw new NullPointerException(parameterName);
        }
        return reference;
    }

    @NotThreadSafe
    public static final class Builder {
        /**
         * initBits starts with this bit set, setUri clears it, and build() refuses while any bit
         * remains.
         */
        private static final long INIT_BIT_URI = 0x1L;
        @Nullable
        private Uri2 uri;
        @Nullable
        private HttpHeaders baseHeaders;
        @Nullable
        private ApiAuth authorization;
        private long initBits = 0x1L;

        private Builder() {
        }

        public final Builder setUri(Uri2 uri) {
            this.uri = checkNotNull(uri, "uri");
            initBits &= ~INIT_BIT_URI;
            return this;
        }

        /**
         * Optional; if never called, construction uses the value from WidgetSpec.getLayout().
         */
        public final Builder setBaseHeaders(HttpHeaders baseHeaders) {
            this.baseHeaders = checkNotNull(baseHeaders, "baseHeaders");
            return this;
        }

        public final Builder setAuthorization(ApiAuth authorization) {
            this.authorization = checkNotNull(authorization, "authorization");
            return this;
        }

        public ApiInfo build() {
            // Example: a builder that never called setUri still has initBits 1, so build() throws
            // with the message ending in "[uri]".
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ApiInfo(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if ((initBits & INIT_BIT_URI) != 0) attributes.add("uri");
            return "Cannot build ApiInfo, some of required attributes are not set " + attributes;
        }
    }

    // Per attribute state: 0 = not yet computed, -1 = being computed, 1 = available.
    private final class LazyFields {
        private HttpHeaders baseHeadersCache;
        private ApiAuth authorizationCache;
        private int baseHeadersState;
        private int authorizationState;

        /**
         * State -1 means this getter was re-entered while its own default was being computed; for
         * example, if the superclass getLayout calls getOptions, which leads back to getLayout,
         * this throws.
         */
        HttpHeaders getBaseHeaders() {
            if (baseHeadersState == -1) {
                throw new IllegalStateException(formatCyclicMessage());
            }
            if (baseHeadersState == 0) {
                baseHeadersState = -1;
                // ApiInfo.super bypasses this class's override, so the WidgetSpec default is used;
                // a null result throws a NullPointerException named "baseHeaders".
                baseHeadersCache = ApiInfo.checkNotNull(ApiInfo.super.getLayout(), "baseHeaders");
                baseHeadersState = 1;
            }
            return baseHeadersCache;
        }

        /**
         * Marking the state 1 means the superclass default for this attribute is never called.
         */
        void setBaseHeaders(HttpHeaders baseHeaders) {
            baseHeadersCache = baseHeaders;
            baseHeadersState = 1;
        }

        ApiAuth getAuthorization() {
            if (authorizationState == -1) {
                throw new IllegalStateException(formatCyclicMessage());
            }
            if (authorizationState == 0) {
                authorizationState = -1;
                authorizationCache = ApiInfo.checkNotNull(ApiInfo.super.getOptions(), "authorization");
                authorizationState = 1;
            }
            return authorizationCache;
        }

        void setAuthorization(ApiAuth authorization) {
            authorizationCache = authorization;
            authorizationState = 1;
        }

        /**
         * Lists every attribute currently in state -1, so a two-way cycle names both baseHeaders
         * and authorization.
         */
        private String formatCyclicMessage() {
            List<String> attributes = new ArrayList<String>();
            if (baseHeadersState == -1) attributes.add("baseHeaders");
            if (authorizationState == -1) attributes.add("authorization");
            return "Cannot build ApiInfo, attribute initializers form cycle" + attributes;
        }
    }
}
