/*
 * Enum with exactly one constant, INSTANCE, giving one shared value.
 */
package com.daldanex.singleton;

public enum Singleton {
    INSTANCE
}
