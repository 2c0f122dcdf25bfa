/*
 * Holds image bytes immutably, with the size derived once from the array length. The array is
 * cloned on the way in and on every getBytes call, so changes to the caller's array or to a
 * returned copy never reach the instance.
 */
package com.daldanex.model;

import java.util.Arrays;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

@ParametersAreNonnullByDefault
@Immutable
public final class Image extends ImageBase {
    private final byte[] bytes;
    private final int size;

    private Image(byte[] bytes) {
        this.bytes = bytes.clone();
        // This must follow the bytes assignment, because the base getSize calls getBytes, which
        // clones this field.
        this.size = super.getSize();
    }

    @Override
    public byte[] getBytes() {
        return bytes.clone();
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof Image && equalTo((Image) another);
    }

    private boolean equalTo(Image another) {
        return Arrays.equals(bytes, another.bytes) && size == another.size;
    }

    @Override
    public int hashCode() {
        int h = 172192 + Arrays.hashCode(bytes) + 5381;
        return h + ((h << 5) + size);
    }

    public static Image of(byte[] bytes) {
        return new Image(bytes);
    }

}
