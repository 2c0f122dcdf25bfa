/*
 * Turns hue in degrees, with saturation and brightness in percent, into RGB and returns it as a
 * JSON string with r, g and b plus a fixed m of 3, paired with a brightness string. convert calls
 * hsbToRgb, which picks one of six hue sectors, and scaleToRgb then maps the channels onto 0-255.
 */
package com.daldanex.a.d.converter;

import com.eclipsesource.json.JsonObject;
import java.util.Arrays;

final class HsbToColorString extends AbstractConverter<Integer[], String[]> {
    HsbToColorString() {
        super(Integer[].class, String[].class);
    }

    @Override
    public String[] convert(Integer[]  source) {
        Integer[] rgb = hsbToRgb(source);
        // The returned brightness is always 100, so the input brightness is carried only inside
        // the RGB channels.
        Integer brightness = 100;

        JsonObject color = new JsonObject();
        color.add("r", rgb[0]);
        color.add("g", rgb[1]);
        color.add("b", rgb[2]);
        color.add("m", 3);

        return new String[]{color.toString(), String.valueOf(brightness) };
    }

    private Integer[] hsbToRgb(Integer[] hsb)
    {
        // Keeps the fractional part of hue/360, so 400 degrees wraps to 40 and -30 to 330.
        float hue = hsb[0] / 360.0F - (float)Math.floor(hsb[0] / 360.0F);
        float saturation = hsb[1] / 100.0F;
        float brightness = hsb[2] / 100.0F;

        float r = 0f;
        float g = 0f;
        float b = 0f;

        // Picks the sector from 0 to 5 and the position within it; hue 90 gives 0.25*6=1.5, so
        // sector 1 with h_diff 0.5.
        int h_i = (int)(hue * 6);
        float h_diff = (hue * 6) - h_i;
        // These are the falling, shrinking and rising channel levels that each sector assigns to
        // r, g and b in turn.
        float h_1 = brightness * (1 - saturation);
        float h_2 = brightness * (1 - saturation * h_diff);
        float h_3 = brightness * (1 - saturation * (1 - h_diff));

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
     * Adding 0.5 before truncating rounds non-negative channels to the nearest integer, so 0.5
     * becomes 128.
     */
    private Integer[] scaleToRgb(float r, float g, float b)
    {
        return new Integer[] {(int)(r * 255 + 0.5), (int)(g * 255 + 0.5), (int)(b * 255 + 0.5)};
    }
}
