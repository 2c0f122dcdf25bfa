/*
 * Enumerates weather conditions. Each condition pairs a hyphenated label, a translatable display
 * text and an icon. fromLabel resolves strings through a lookup built over all constants, and
 * toString returns the label. getScale supplies the display text through ScaleProvider, while
 * getIcon is a plain accessor.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

/**
 * Common set of supported weather conditions
 */
public enum WeatherCondition implements ScaleProvider {
    CLEAR_DAY("clear-day", PropertyLabel.WEATHER_CONDITION_CLEAR_DAY, Icon.SUN),
    CLEAR_NIGHT("clear-night", PropertyLabel.WEATHER_CONDITION_CLEAR_NIGHT, Icon.NIGHT),
    CLOUDY("cloudy", PropertyLabel.WEATHER_CONDITION_CLOUDY, Icon.CLOUDS),
    CLOUDY_PARTLY_DAY("cloudy-partly-day", PropertyLabel.WEATHER_CONDITION_CLOUDY_PARTLY_DAY, Icon.WEATHER),
    CLOUDY_PARTLY_NIGHT("cloudy-partly-night", PropertyLabel.WEATHER_CONDITION_CLOUDY_PARTLY_NIGHT, Icon.WEATHER),
    FOG("fog", PropertyLabel.WEATHER_CONDITION_FOG, Icon.FOG),
    HAIL("hail", PropertyLabel.WEATHER_CONDITION_HAIL, Icon.HAIL),
    RAIN("rain", PropertyLabel.WEATHER_CONDITION_RAIN, Icon.RAIN),
    SLEET("sleet", PropertyLabel.WEATHER_CONDITION_SLEET, Icon.SLEET),
    SNOW("snow", PropertyLabel.WEATHER_CONDITION_SNOW, Icon.SNOW),
    THUNDERSTORM("thunderstorm", PropertyLabel.WEATHER_CONDITION_THUNDERSTORM, Icon.THUNDERSTORM),
    THUNDERSHOWER("thundershower", PropertyLabel.WEATHER_CONDITION_THUNDERSHOWER, Icon.THUNDERSHOWER),
    UNKNOWN("unknown", PropertyLabel.WEATHER_CONDITION_UNKNOWN, Icon.ERROR),
    WIND("wind", PropertyLabel.WEATHER_CONDITION_WIND, Icon.WIND),
    ;

    /**
     * Initialized after the constants, so values() includes every condition, UNKNOWN among them.
     */
    private static final EnumLookup<WeatherCondition> lookup = new EnumLookup<>(values());
    private final String label;
    private final Translatable state;
    private final Icon icon;

    WeatherCondition(String label, Translatable state, Icon icon) {
        this.label = label;
        this.state = state;
        this.icon = icon;
    }

    public static WeatherCondition fromLabel(String s) {
        return lookup.lookup(s);
    }

    @Override
    public Translatable getScale() {
        return state;
    }

    public Icon getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return label;
    }

}
