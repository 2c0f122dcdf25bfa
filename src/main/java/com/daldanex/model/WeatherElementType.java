package com.daldanex.model;

import java.util.EnumSet;

import com.daldanex.common.EnumLookup;

/**
 * Different forecast elements
 */
public enum WeatherElementType implements ScaleProvider {
    CLOUD_COVER("cloud-cover", WidgetIcon.CLOUDS, UnitValue.PERCENT),
    DEWPOINT("dewpoint", WidgetIcon.WATER, UnitValue.DEGREE),
    HUMIDITY("humidity", WidgetIcon.HUMIDITY, UnitValue.PERCENT),
    /**
     * The first unit is the default, and any further units are allowed alternatives.
     */
    PRECIPITATION("precipitation", WidgetIcon.UMBRELLA, UnitValue.PERCENT, UnitValue.INCH),
    PRESSURE("pressure", WidgetIcon.PRESSURE, UnitValue.MILLIBAR),
    TEMPERATURE("temperature", WidgetIcon.TEMPERATURE, UnitValue.DEGREE),
    VISIBILITY("visibility", WidgetIcon.VISIBILITY, UnitValue.MILE, UnitValue.KILOMETER),
    WIND("wind", WidgetIcon.WIND, UnitValue.MPH, UnitValue.KPH),
    ;

    private static final EnumLookup<WeatherElementType> lookup = new EnumLookup<>(values());
    private final String label;
    private final WidgetIcon icon;
    private final int precision;
    private final UnitValue unit;
    private final EnumSet<UnitValue> allowedUnits;
    private final String format;

    WeatherElementType(String label, WidgetIcon icon, UnitValue unit, UnitValue... extraUnits) {
        // Every constant uses this constructor, so precision is 0 for all of them.
        this(label, icon, 0, unit, extraUnits);
    }

    WeatherElementType(String label, WidgetIcon icon, int precision, UnitValue unit, UnitValue... extraUnits) {
        this.label = label;
        this.icon = icon;
        this.precision = precision;
        this.unit = unit;
        // Holds the default unit plus the extras, and duplicates collapse into one entry.
        this.allowedUnits = EnumSet.of(unit, extraUnits);

        /*
         * Formats
         */
        switch (unit) {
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
    public TextValue getScale() {
        // Builds a new CustomText from the raw label on every call, unlike the other enums, which
        // use PropertyLabel text.
        return CustomText.of(label);
    }

    public WidgetIcon getIcon() {
        return icon;
    }

    public UnitValue getUnit() {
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
