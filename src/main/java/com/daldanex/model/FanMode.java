/*
 * Maps the fan mode keys "auto", "on" and "unknown" to constants carrying a display label and
 * icon, found by key through one EnumLookup built from all three constants.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

/**
 * toString returns the lowercase key, not the constant name. UNKNOWN borrows the generic
 * STATE_UNKNOWN label and the ERROR icon.
 */
public enum FanMode implements Presentable {
    AUTO("auto", PropertyLabel.THERMOSTAT_FAN_AUTO, Icon.FAN),
    ON("on", PropertyLabel.THERMOSTAT_FAN_ON, Icon.FAN),
    UNKNOWN("unknown", PropertyLabel.STATE_UNKNOWN, Icon.ERROR);

    /**
     * Created after every constant exists, so values() already holds all three here.
     */
    private static final EnumLookup<FanMode> LOOKUP = new EnumLookup<FanMode>(values());
    private final String key;
    private final Translatable state;
    private final Icon type;

    FanMode(String key, Translatable state, Icon type) {
        this.key = key;
        this.state = state;
        this.type = type;
    }

    /**
     * What comes back for an unmatched or null key is decided by EnumLookup, not here.
     */
    public static FanMode fromKey(String key) {
        return LOOKUP.lookup(key);
    }

    @Override
    public Translatable getScale() {
        return state;
    }

    @Override
    public Icon getIcon() {
        return type;
    }

    @Override
    public String toString() {
        return key;
    }
}
