/*
 * Immutables-defined custom color that holds hue, saturation and brightness plus an optional
 * label. Its base is always CUSTOM. Its scale text is the label when one is set, otherwise a
 * string formatted from the three numbers.
 */
package com.daldanex.model;

import java.util.Locale;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable(builder = false, copy = false)
abstract class ColorValue implements ColorPalette {

    public static CustomColor of(int hue,
                                 int saturation,
                                 int brightness) {
        // The label is left null, so getScale falls back to the formatted text.
        return CustomColor.of(hue, saturation, brightness, null);
    }

    @Override
    public abstract int getHue();

    @Override
    public abstract int getSaturation();

    @Override
    public abstract int getBrightness();

    /**
     * Immutables leaves auxiliary attributes out of equals, hashCode and toString, so two colors
     * that differ only in label compare equal.
     */
    @Value.Auxiliary
    @Value.Derived
    @Override
    public PaletteColor getBase() {
        return PaletteColor.CUSTOM;
    }

    @Value.Auxiliary
    @Nullable
    public abstract Translatable getCustomText();

    @Value.Auxiliary
    @Value.Derived
    @Override
    public Translatable getScale() {
        if (getCustomText() != null) {
            return getCustomText();
        }
        // Locale.US keeps the digits ASCII; e.g. (200, 50, 75) formats as "Color: 200, 50%, 75%".
        return CustomText.of(String.format(Locale.US,
            "Color: %d, %d%%, %d%%",
            getHue(), getSaturation(), getBrightness()));
    }

}
