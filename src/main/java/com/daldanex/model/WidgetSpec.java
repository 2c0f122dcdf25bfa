/*
 * Declares an Immutables value type whose layout and options default to empty headers and empty
 * auth when left unset, plus factories that build ApiInfo from a URI with empty headers.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class WidgetSpec {

    public static ApiInfo of(Uri2 uri) {
        return ApiInfo.create(uri, HttpHeaders.empty(), ApiAuth.empty());
    }

    public static ApiInfo of(Uri2 uri, ApiAuth authentication) {
        return ApiInfo.create(uri, HttpHeaders.empty(), authentication);
    }

    @Value.Default
    public HttpHeaders getLayout() {
        return HttpHeaders.empty();
    }

    @Value.Default
    public ApiAuth getOptions() {
        return ApiAuth.empty();
    }

}
