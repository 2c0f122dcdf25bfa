/*
 * Enumerates weather display styles, each pairing a label with a translatable name. fromLabel
 * resolves strings through a lookup, and toString returns the label.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

/**
 * Common set of supported weather styles
 */
public enum WeatherStyle implements ScaleProvider {
    SIMPLE("simple", PropertyLabel.WEATHER_STYLE_SIMPLE),
    STANDARD("standard", PropertyLabel.WEATHER_STYLE_STANDARD),
    ;

    private static final EnumLookup<WeatherStyle> lookup = new EnumLookup<>(values());
    private final String label;
    private final Translatable state;

    WeatherStyle(String label, Translatable state) {
        this.label = label;
        this.state = state;
    }

    public static WeatherStyle fromLabel(String s) {
        return lookup.lookup(s);
    }

    @Override
    public Translatable getScale() {
        return state;
    }

    @Override
    public String toString() {
        return label;
    }

}
