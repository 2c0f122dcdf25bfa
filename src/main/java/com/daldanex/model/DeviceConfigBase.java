package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class DeviceConfigBase {

    public abstract int getScreenWidth();

    public abstract int getScreenHeight();

    /**
     * Used only when the builder leaves this offset unset.
     */
    @Value.Default
    public int getDashboardWidthOffset() {
        return 0;
    }

    @Value.Default
    public int getDashboardHeightOffset() {
        return 0;
    }

    /**
     * Example: a screen width of 1024 with offset 24 gives 1000. No lower bound is applied.
     */
    @Value.Derived
    public int getDashboardWidth() {
        return getScreenWidth() - getDashboardWidthOffset();
    }

    @Value.Derived
    public int getDashboardHeight() {
        return getScreenHeight() - getDashboardHeightOffset();
    }

}
