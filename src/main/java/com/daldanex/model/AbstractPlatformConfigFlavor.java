/*
 * Single-string value type with a factory for the "base" flavor.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable(copy = false, builder = false)
abstract class AbstractPlatformConfigFlavor {
    public static PlatformConfigFlavor baseFlavor() {
        return PlatformConfigFlavor.of("base");
    }
}
