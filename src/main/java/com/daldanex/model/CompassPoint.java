/*
 * Pairs each of the sixteen compass points with a display label and a bearing in degrees,
 * clockwise from N at 0 to NNW at 337.5 in steps of 22.5; toString yields the label.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum CompassPoint {
    N("N", 0), NNE("NNE", 22.5f), NE("NE", 45), ENE("ENE", 67.5f),
    E("E", 90), ESE("ESE", 112.5f), SE("SE", 135), SSE("SSE", 157.5f),
    S("S", 180), SSW("SSW", 202.5f), SW("SW", 225), WSW("WSW", 247.5f),
    W("W", 270), WNW("WNW", 292.5f), NW("NW", 315), NNW("NNW", 337.5f);

    private static final EnumLookup<CompassPoint> lookup = new EnumLookup<>(values());

    private final String label;
    /**
     * Whole-degree bearings are int literals widened to float, while half points such as 22.5f
     * need the f suffix.
     */
    private final float degrees;

    CompassPoint(String label, float degrees) {
        this.label = label;
        this.degrees = degrees;
    }

    public float getDegrees() {
        return degrees;
    }

    @Override
    public String toString() {
        return label;
    }

}
