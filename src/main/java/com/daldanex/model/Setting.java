/*
 * parse delegates to valueOf, so a key must match a constant name exactly, otherwise
 * IllegalArgumentException is thrown.
 */
package com.daldanex.model;

public enum Setting {
    ALLOW_AS_HOME_APP,
    ALWAYS_AWAKE,
    DEMO_MODE,
    SCREEN_SAVER,
    SCREEN_SAVER_TIMEOUT;

    public static Setting parse(final String key) {
        return valueOf(key);
    }
}
