/*
 * Reads a two-element string array, a JSON object with r, g and b keys plus a brightness number,
 * and returns hue, saturation and brightness integers. convert parses both parts, hands the colour
 * channels to toHsv and then replaces the computed value with the given brightness.
 */
package com.daldanex.a.d.converter;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

final class ColorStringToHsv extends AbstractConverter<String[], Integer[]> {

    ColorStringToHsv() {
        super(String[].class, Integer[].class);
    }

    @Override
    public Integer[] convert(String[] source) {

        JsonObject sourceColor = Json.parse(source[0]).asObject();
        Integer brightness = Integer.parseInt(source[1]);
        // Missing channel keys read as 0, so {"r":255} is taken as pure red.
        Integer[] hsv = toHsv(sourceColor.getInt("r", 0), sourceColor.getInt("g", 0), sourceColor.getInt("b", 0));
        // The value derived from the largest channel is dropped; the second element wins, used
        // without a range check.
        hsv[2] = brightness;

        return hsv;
    }

    // RGB (0-255) to HSV: hue in degrees, saturation and value in percent
    private Integer[] toHsv(int r, int g, int b) {
        int min = Math.min(Math.min(r, g), b);
        int max = Math.max(Math.max(r, g), b);
        int delta = max - min;

        double v = (double)max / 255;
        // Black has max 0, so saturation is set to 0 instead of dividing by zero.
        double s = max != 0 ? (double)delta / max : 0;

        double h = 0;

        // Grey has delta 0, so the hue stays 0.
        if (s != 0)
        {
            double dRed = (double)(max - r) / delta;
            double dGrn = (double)(max - g) / delta;
            double dBlu = (double)(max - b) / delta;

            if (r == max) {
                h = dBlu - dGrn;
            }
            else if (g == max) {
                h = 2 + dRed - dBlu;
            }
            else {
                h = 4 + dGrn - dRed;
            }

            h = h / 6;

            // Red with more blue than green gives a negative h; adding 1 wraps it, e.g. r=255,
            // g=0, b=128 gives about 330 degrees.
            if (h < 0) {
                ++h;
            }
        }

        return new Integer[]{(int)Math.round(h * 360), (int)Math.round(s * 100), (int)Math.round(v * 100)};
    }
}
