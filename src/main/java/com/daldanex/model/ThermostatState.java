/*
 * Enumerates thermostat operating states. Each state pairs a lowercase label, a translatable
 * display text and an icon. fromLabel resolves strings through a shared lookup, and toString
 * returns the label.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

/**
 * Common set of thermostat states
 */
public enum ThermostatState implements Presentable {

    COOLING("cooling", PropertyLabel.THERMOSTAT_STATE_COOLING, Icon.AC),
    FAN("fan", PropertyLabel.THERMOSTAT_STATE_FAN, Icon.FAN),
    HEATING("heating", PropertyLabel.THERMOSTAT_STATE_HEATING, Icon.FIRE),
    IDLE("idle", PropertyLabel.THERMOSTAT_STATE_IDLE, Icon.ERROR),
    UNKNOWN("unknown", PropertyLabel.STATE_UNKNOWN, Icon.ERROR),
    ;

    /**
     * Enum static fields are initialized after all constants, so values() already holds all five
     * states when the lookup is built.
     */
    private static final EnumLookup<ThermostatState> lookup = new EnumLookup<>(values());
    private final String label;
    private final Translatable state;
    private final Icon icon;

    ThermostatState(String label, Translatable state, Icon icon) {
        this.label = label;
        this.state = state;
        this.icon = icon;
    }

    public static ThermostatState fromLabel(String s) {
        return lookup.lookup(s);
    }

    public String getLabel() {
        return label;
    }

    @Override
    public Translatable getScale() {
        return state;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return label;
    }

}
