package com.daldanex.model;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * Set of common weather elements
 */
@Value.Immutable
abstract class WeatherElementBase {

    /**
     * Returns new {@link WeatherElements} instance of the provided {@code WeatherElementType} with the
     * {@link WeatherElements#getValue() value} set to {@code null}
     *
     * @param type weather element type
     */
    public static WeatherElements ofType(WeatherElementType type) {
        // Value is null and the unit is the type's default.
        return ofValue(type, null);
    }

    /**
     * Returns new {@link WeatherElements} instance of the provided {@code WeatherElementType}
     * and {@link WeatherElements#getValue() value}
     *
     * @param type  weather element type
     * @param value weather element value
     */
    public static WeatherElements ofValue(WeatherElementType type, @Nullable Number value) {
        // The default unit is the first one the type declares. For example, WIND gives MPH and
        // PRECIPITATION gives PERCENT.
        return ofValueAndUnit(type, value, type.getUnit());
    }

    /**
     * Returns new {@link WeatherElements} instance of the provided {@code WeatherElementType},
     * {@link WeatherElements#getValue() value} and {@link WeatherElements#getUnit() unit}
     *
     * @param type  weather element type
     * @param value weather element value
     * @param unit  weather element unit
     */
    public static WeatherElements ofValueAndUnit(WeatherElementType type,
                                                 @Nullable Number value,
                                                 Unit unit) {
        // extra is always null when built through these factories.
        return WeatherElements.of(type, value, unit, null);
    }

    /**
     * Return type of the element
     */
    public abstract WeatherElementType getType();

    /**
     * Return icon of the element
     */
    @Value.Derived
    public Icon getIcon() {
        // Called from the WeatherElements constructors, so getType must already return the
        // assigned type when it runs.
        return getType().getIcon();
    }

}
