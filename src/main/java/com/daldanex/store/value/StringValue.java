/*
 * Holds text as a Value2, and toString returns that same text unchanged.
 */
package com.daldanex.store.value;

public final class StringValue implements Value2 {
    private final String text;

    private StringValue(String text) {
        this.text = text;
    }

    public static StringValue of(String text) {
        return new StringValue(text);
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
