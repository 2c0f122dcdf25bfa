package com.daldanex.config2;

import com.daldanex.model.ColorPalette;

import java.util.Locale;

/** Formats a color as its hue followed by saturation and brightness percentages */
public final class PercentFormatter {

    /** Format color palette to display string */
    public String format(ColorPalette colorPalette) {
        // Locale.US keeps the digits ASCII whatever the default locale is, and each %% prints one
        // literal percent sign.
        return String.format(Locale.US, "%d, %d%%, %d%%", colorPalette.getHue(), colorPalette.getSaturation(),
                colorPalette.getBrightness());
    }
}
