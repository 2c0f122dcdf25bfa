/*
 * Catalogues entity kinds, each with a lowercase key, a display icon, a unit, an expected value
 * class and an actionable flag. The shorter constructors chain down to the five-argument one,
 * filling in Unit.NONE and flags 0 when those are omitted. The key serves as the toString value,
 * the input to fromKey, and (wrapped as CustomText) the scale label.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum EntityType implements ScaleProvider {
    CONNECTION("connection", Icon.WIFI, SwitchState.class),
    DOOR("door", Icon.DOOR, SwitchState.class),
    FAN("fan", Icon.FAN, SwitchState.class, 0x1),
    HUMIDITY("humidity", Icon.HUMIDITY, Unit.PERCENT, Brightness.class),
    LOCK("lock", Icon.LOCK, SwitchState.class, 0x1),
    MOTION("motion", Icon.MOTION, SwitchState.class),
    OCCUPANCY("occupancy", Icon.PERSON, SwitchState.class),
    PRESENCE("presence", Icon.LOCATION, SwitchState.class),
    SWITCH("switch", Icon.SWITCH, SwitchState.class, 0x1),
    TEMPERATURE("temperature", Icon.TEMPERATURE, Unit.DEGREE, TemperatureValue.class),
    WATER("water", Icon.WATER, SwitchState.class),
    WINDOW("window", Icon.WINDOW, SwitchState.class),
    ;

    private static final EnumLookup<EntityType> lookup = new EnumLookup<>(values());

    public static EntityType fromKey(final String key) {
        return lookup.lookup(key);
    }

    private final String key;
    private final Icon icon;
    private final Unit unit;
    private final Class<?> valueType;
    private final boolean actionable;

    EntityType(final String key, final Icon icon, final Class<?> valueType) {
        this(key, icon, Unit.NONE, valueType);
    }

    EntityType(final String key, final Icon icon, final Class<?> valueType, final int flags) {
        this(key, icon, Unit.NONE, valueType, flags);
    }


    EntityType(final String key, final Icon icon, final Unit unit, final Class<?> valueType) {
        this(key, icon, unit, valueType, 0);
    }

    EntityType(final String key, final Icon icon, final Unit unit, final Class<?> valueType, final int flags) {
        this.key = key;
        this.icon = icon;
        this.unit = unit;
        this.valueType = valueType;
        // Only bit 0x1 is read. FAN, LOCK and SWITCH pass 0x1 and become actionable; every other
        // constant gets flags 0 and is not actionable. Any other set bit would be ignored.
        this.actionable = (flags & 0x1) == 0x1;
    }

    /**
     * Wraps the raw key through CustomText.of instead of returning a PropertyLabel constant as the
     * other enums do.
     */
    @Override
    public Translatable getScale() {
        return CustomText.of(key);
    }

    public Icon getIcon() {
        return icon;
    }

    public Class<?> getValueType() {
        return valueType;
    }

    public boolean isActionable() {
        return actionable;
    }

    @Override
    public String toString() {
        return key;
    }
}
