/*
 * Converts an RGB integer triple into hue degrees and saturation and value percents, rounded.
 * Value comes from the largest channel, saturation from the spread between largest and smallest,
 * and hue from where the largest channel sits.
 */
package com.daldanex.a.d.converter;

final class RgbToHsv extends AbstractConverter<Integer[], Integer[]> {
    RgbToHsv() {
        super(Integer[].class, Integer[].class);
    }

    // RGB (0-255) to HSV: hue in degrees, saturation and value in percent
    @Override
    public Integer[] convert(Integer[] source) {
        int r = source[0];
        int g = source[1];
        int b = source[2];

        int min = Math.min(Math.min(r, g), b);
        int max = Math.max(Math.max(r, g), b);
        int delta = max - min;

        double v = (double)max / 255;
        // Black has max 0, so saturation is set to 0 instead of dividing by zero.
        double s = max != 0 ? (double)delta / max : 0;

        double h = 0;

        // Grey has delta 0 and zero saturation, so the hue stays 0 and no division by delta
        // happens.
        if (s != 0)
        {
            double dRed = (double)(max - r) / delta;
            double dGrn = (double)(max - g) / delta;
            double dBlu = (double)(max - b) / delta;

            // Hue starts from the sector of the largest channel: red at 0, green at 2 and blue at
            // 4 sixths of the wheel.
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

            if (h < 0) {
                ++h;
            }
        }

        // Example: [255, 128, 0] gives h about 0.0837, so the result is [30, 100, 100].
        return new Integer[]{(int)Math.round(h * 360), (int)Math.round(s * 100), (int)Math.round(v * 100)};
    }
}
