/*
 * Immutable key-value pair attached to log output; any value, including null, is turned into text
 * through String.valueOf.
 */
package com.daldanex.common;

import javax.annotation.Nullable;

public class LogData {
    public final String key;

    @Nullable
    public final String value;

    private LogData(String key, @Nullable Object value) {
        this.key = key;
        this.value = String.valueOf(value);
    }

    public static LogData of(String key, @Nullable Object value) {
        return new LogData(key, value);
    }
}
