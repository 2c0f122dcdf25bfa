/*
 * Enumerates sensor kinds, each carrying a lookup key, a PropertyLabel exposed as its scale, and
 * an icon, so a constant can be used wherever an IconProvider or ScaleProvider is expected.
 * toString returns the key, and fromKey resolves it through an EnumLookup over all constants.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum SensorType implements IconProvider, ScaleProvider {
    CONNECTION("connection", PropertyLabel.SENSOR_TYPE_CONNECTION, Icon.WIFI),
    DOOR("door", PropertyLabel.SENSOR_TYPE_DOOR, Icon.DOOR),
    /**
     * GAS has no icon of its own and reuses Icon.ERROR.
     */
    GAS("gas", PropertyLabel.SENSOR_TYPE_GAS, Icon.ERROR),
    LOCK("lock", PropertyLabel.SENSOR_TYPE_LOCK, Icon.LOCK),
    MOTION("motion", PropertyLabel.SENSOR_TYPE_MOTION, Icon.MOTION),
    OCCUPANCY("occupancy", PropertyLabel.SENSOR_TYPE_OCCUPANCY, Icon.PERSON),
    PRESENCE("presence", PropertyLabel.SENSOR_TYPE_PRESENCE, Icon.LOCATION),
    WATER("water", PropertyLabel.SENSOR_TYPE_WATER, Icon.WATER),
    WINDOW("window", PropertyLabel.SENSOR_TYPE_WINDOW, Icon.WINDOW),
    ;

    private static final EnumLookup<SensorType> lookup = new EnumLookup<>(values());

    public static SensorType fromKey(final String key) {
        return lookup.lookup(key);
    }

    private final String key;
    private final Translatable label;
    private final Icon icon;

    SensorType(final String key, final Translatable label, final Icon icon) {
        this.key = key;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public Translatable getScale() {
        return label;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return key;
    }
}
