/*
 * Converts a ColorPalette to an opaque ARGB int through HSV, scaling percent saturation and
 * brightness to 0..1; hue 0, 100, 100 gives 0xFFFF0000.
 */
package com.daldanex.app.providers;

import android.graphics.Color;

import com.daldanex.model.ColorPalette;

public final class ColorConverter {

    public int toColor(ColorPalette palette) {
        return Color.HSVToColor(new float[]{
                palette.getHue(),
                palette.getSaturation() / 100f,
                palette.getBrightness() / 100f
        });
    }
}
