/*
 * Converts hue in degrees, with saturation and brightness in percent, into an RGB triple in 0-255.
 * hsbToRgb wraps the hue into one turn, finds which sixth of the colour wheel it lies in, sets
 * each channel from brightness and saturation, and scaleToRgb rounds the results.
 */
package com.daldanex.a.d.converter;

import java.util.Arrays;

final class HsbToRgb extends AbstractConverter<Integer[], Integer[]> {
    HsbToRgb() {
        super(Integer[].class, Integer[].class);
    }

    @Override
    public Integer[] convert(Integer[]  source) {
        return this.hsbToRgb(source);
    }

    private Integer[] hsbToRgb(Integer[] hsb)
    {
        // Only the fraction of a full turn is kept, so 360 behaves like 0 and -90 like 270.
        float hue = hsb[0] / 360.0F - (float)Math.floor(hsb[0] / 360.0F);
        float saturation = hsb[1] / 100.0F;
        float brightness = hsb[2] / 100.0F;

        float r = 0f;
        float g = 0f;
        float b = 0f;

        // h_i is the sector index and h_diff the position inside it, in 0 to under 1.
        int h_i = (int)(hue * 6);
        float h_diff = (hue * 6) - h_i;
        // h_1 is the lowest channel level; h_2 falls and h_3 rises across the sector.
        float h_1 = brightness * (1 - saturation);
        float h_2 = brightness * (1 - saturation * h_diff);
        float h_3 = brightness * (1 - saturation * (1 - h_diff));

        // Example: hue 90 at 100/100 gives sector 1 with h_diff 0.5, so r=0.5, g=1, b=0, which
        // becomes [128, 255, 0].
        switch (h_i) {
            case 0:
                r = brightness;
                g = h_3;
                b = h_1;
                break;
            case 1:
                r = h_2;
                g = brightness;
                b = h_1;
                break;
            case 2:
                r = h_1;
                g = brightness;
                b = h_3;
                break;
            case 3:
                r = h_1;
                g = h_2;
                b = brightness;
                break;
            case 4:
                r = h_3;
                g = h_1;
                b = brightness;
                break;
            case 5:
                r = brightness;
                g = h_1;
                b = h_2;
                break;
            default:
                throw new RuntimeException("Invalid HSB color: " + Arrays.toString(hsb));
        }

        return this.scaleToRgb(r, g, b);
    }

    /**
     * Rounds each 0-1 channel to the nearest 0-255 integer by adding 0.5 before the cast
     * truncates.
     */
    private Integer[] scaleToRgb(float r, float g, float b)
    {
        return new Integer[] {(int)(r * 255 + 0.5), (int)(g * 255 + 0.5), (int)(b * 255 + 0.5)};
    }
}
