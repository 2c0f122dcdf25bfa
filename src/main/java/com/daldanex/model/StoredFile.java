/*
 * Pairs a path string with a byte array of content, immutably. The constructor rejects a null path
 * and clones the content, and getContent hands out a fresh clone each time, so the stored bytes
 * stay as they were at creation. Equality compares the path and then the byte contents element by
 * element, and the hash combines both.
 */
package com.daldanex.model;

import java.util.Arrays;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

@ParametersAreNonnullByDefault
@Immutable
public final class StoredFile extends StoredFileBase {
    private final String path;
    private final byte[] content;

    private StoredFile(String path, byte[] content) {
        this.path = requireNonNull(path, "path");
        // A null content array throws NullPointerException here, from the clone call.
        this.content = content.clone();
    }

    public String getPath() {
        return path;
    }

    public byte[] getContent() {
        return content.clone();
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof StoredFile && equalTo((StoredFile) another);
    }

    private boolean equalTo(StoredFile another) {
        return path.equals(another.path) && Arrays.equals(content, another.content);
    }

    @Override
    public int hashCode() {
        int h = 172192 + path.hashCode() + 5381;
        // Combines as 33 * h + contentHash with int wraparound, matching the scheme of the other
        // value classes here.
        return h + ((h << 5) + Arrays.hashCode(content));
    }

    @Override
    public String toString() {
        // Every byte is printed through Arrays.toString, so content {1, 2} appears as [1, 2], and
        // large files produce long strings.
        return "File{path=" + path + ", content=" + Arrays.toString(content) + "}";
    }

    public static StoredFile of(String path, byte[] content) {
        return new StoredFile(path, content);
    }

    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

}
