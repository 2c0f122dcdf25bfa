/*
 * Lists thermostat modes, each carrying a key string, a PropertyLabel for display and an Icon.
 * fromKey resolves a key through the EnumLookup, and toString returns the bare key.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum ThermostatMode implements Presentable {
    AUTO("auto", PropertyLabel.THERMOSTAT_MODE_AUTO, Icon.ERROR),
    COOL("cool", PropertyLabel.THERMOSTAT_MODE_COOL, Icon.AC),
    HEAT("heat", PropertyLabel.THERMOSTAT_MODE_HEAT, Icon.FIRE),
    OFF("off", PropertyLabel.THERMOSTAT_MODE_OFF, Icon.SWITCH),
    /**
     * Reuses the generic STATE_UNKNOWN label and shares the ERROR icon with AUTO.
     */
    UNKNOWN("unknown", PropertyLabel.STATE_UNKNOWN, Icon.ERROR);

    private static final EnumLookup<ThermostatMode> LOOKUP = new EnumLookup<ThermostatMode>(values());
    private final String key;
    private final Translatable state;
    private final Icon type;

    ThermostatMode(final String key, final Translatable state, final Icon type) {
        this.key = key;
        this.state = state;
        this.type = type;
    }

    public static ThermostatMode fromKey(final String key) {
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
