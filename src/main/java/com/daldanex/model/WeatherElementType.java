/*
 * Describes forecast element kinds. Each kind has a label, an icon, a default unit, a set of
 * accepted units, a precision and a format string. The format is chosen from the default unit, so
 * display spacing depends on it. getScale exposes the raw label as custom text rather than a
 * translated property label.
 */
package com.daldanex.model;

import java.util.EnumSet;

import com.daldanex.common.EnumLookup;

/**
 * Different forecast elements
 */
public enum WeatherElementType implements ScaleProvider {
    CLOUD_COVER("cloud-cover", Icon.CLOUDS, Unit.PERCENT),
    DEWPOINT("dewpoint", Icon.WATER, Unit.DEGREE),
    HUMIDITY("humidity", Icon.HUMIDITY, Unit.PERCENT),
    PRECIPITATION("precipitation", Icon.UMBRELLA, Unit.PERCENT, Unit.INCH),
    PRESSURE("pressure", Icon.PRESSURE, Unit.MILLIBAR),
    TEMPERATURE("temperature", Icon.TEMPERATURE, Unit.DEGREE),
    VISIBILITY("visibility", Icon.VISIBILITY, Unit.MILE, Unit.KILOMETER),
    WIND("wind", Icon.WIND, Unit.MPH, Unit.KPH),
    ;

    private static final EnumLookup<WeatherElementType> lookup = new EnumLookup<>(values());
    private final String label;
    private final Icon icon;
    private final int precision;
    private final Unit unit;
    private final EnumSet<Unit> allowedUnits;
    private final String format;

    WeatherElementType(String label, Icon icon, Unit unit, Unit... extraUnits) {
        // Every constant goes through this constructor, so precision is 0 for all of them.
        this(label, icon, 0, unit, extraUnits);
    }

    WeatherElementType(String label, Icon icon, int precision, Unit unit, Unit... extraUnits) {
        this.label = label;
        this.icon = icon;
        this.precision = precision;
        this.unit = unit;
        // The default unit is always in the set, and repeated extra units collapse; e.g. WIND
        // allows MPH and KPH.
        this.allowedUnits = EnumSet.of(unit, extraUnits);

        /*
         * Formats
         */
        switch (unit) {
            // DEGREE and PERCENT get no space between value and unit, and other units get one;
            // e.g. String.format("%s%s", 21, Unit.PERCENT) gives "21%".
            case DEGREE:
                this.format = "%s%s";
                break;
            case PERCENT:
                this.format = "%s%s";
                break;
            default:
                this.format = "%s %s";
                break;
        }
    }

    public static WeatherElementType fromLabel(String s) {
        return lookup.lookup(s);
    }

    @Override
    public Translatable getScale() {
        return CustomText.of(label);
    }

    public Icon getIcon() {
        return icon;
    }

    public Unit getUnit() {
        return unit;
    }

    public String getFormat() {
        return format;
    }

    public int getPrecision() {
        return precision;
    }

    @Override
    public String toString() {
        return label;
    }

}
