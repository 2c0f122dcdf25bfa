/*
 * Immutable wrapper around a non-null string, created only through of(), with equality, hashing
 * and toString all based on the wrapped text.
 */
package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

@Immutable
@ParametersAreNonnullByDefault
public final class CustomText extends ApiAuthTemplate {

    private final String text;

    private CustomText(String string) {
        // A null argument throws NullPointerException with the message "string".
        this.text = checkNotNull(string, "string");
    }

    @Override
    public String asText() {
        return text;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        // The instanceof check also rejects null.
        return another instanceof CustomText
            && equalTo((CustomText) another);
    }

    private boolean equalTo(CustomText another) {
        return text.equals(another.text);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        // Seeds with 5381 and adds 5381 << 5 (172192) plus the text's hash; e.g. "a" (hash 97)
        // gives 177670, and overflow wraps silently.
        h += (h << 5) + text.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "CustomText{"
            + "string=" + text
            + "}";
    }

    public static CustomText of(String string) {
        return new CustomText(string);
    }

    private static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

}
