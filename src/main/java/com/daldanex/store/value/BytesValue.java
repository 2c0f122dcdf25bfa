/*
 * Wraps a byte array as a Value2, and toString decodes those bytes as UTF-8 text.
 */
package com.daldanex.store.value;

import java.nio.charset.StandardCharsets;

public final class BytesValue implements Value2 {
    private final byte[] bytes;

    private BytesValue(byte[] bytes) {
        this.bytes = bytes;
    }

    public static BytesValue of(byte[] bytes) {
        return new BytesValue(bytes);
    }

    /**
     * Returns the held array itself rather than a copy, so a caller's changes to it show in this
     * value.
     */
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
