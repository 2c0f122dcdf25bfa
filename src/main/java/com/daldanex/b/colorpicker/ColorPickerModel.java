/*
 * Holds the picker's color and palette collections plus the selected palette. Instances come from
 * ColorPickerModelBuilder, and withSelectedPalette returns a new instance that shares the same
 * collections. The builder requires colors and palettes but has no setter for the selected
 * palette, so each built model starts with the default from AbstractColorPickerModel. equals,
 * hashCode and toString cover all three fields.
 */
package com.daldanex.b.colorpicker;

import com.daldanex.model.ColorPalette;
import com.daldanex.model.PaletteColor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@Immutable
@ParametersAreNonnullByDefault
public final class ColorPickerModel extends AbstractColorPickerModel {
    private final Collection<ColorPalette> colors;
    private final Collection<PaletteColor> palettes;
    private final PaletteColor selectedPalette;

    private ColorPickerModel(ColorPickerModelBuilder builder) {
        this.colors = builder.colors;
        this.palettes = builder.palettes;
        // The builder never assigns selectedPalette, so this branch takes the inherited default,
        // and checkNotNull rejects a null default.
        this.selectedPalette = builder.selectedPalette == null ? checkNotNull(super.getSelectedPalette(), "selectedPalette") : builder.selectedPalette;
    }

    private ColorPickerModel(
            Collection<ColorPalette> colors,
            Collection<PaletteColor> palettes,
            PaletteColor selectedPalette) {
        this.colors = colors;
        this.palettes = palettes;
        this.selectedPalette = selectedPalette;
    }

    public Collection<ColorPalette> getColors() {
        return colors;
    }

    public Collection<PaletteColor> getPalettes() {
        return palettes;
    }

    @Override
    public PaletteColor getSelectedPalette() {
        return selectedPalette;
    }

    public final ColorPickerModel withSelectedPalette(PaletteColor newValue) {
        // The same reference returns this unchanged; any other value, including null, goes on to
        // the null check below.
        if (this.selectedPalette == newValue) return this;
        PaletteColor newValue2 = checkNotNull(newValue, "selectedPalette");
        // The colors and palettes collections are shared with this instance, not copied.
        return new ColorPickerModel(this.colors, this.palettes, newValue2);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ColorPickerModel
                && equalsModel((ColorPickerModel) another);
    }

    private boolean equalsModel(ColorPickerModel another) {
        return colors.equals(another.colors)
                && palettes.equals(another.palettes)
                && selectedPalette.equals(another.selectedPalette);
    }

    @Override
    public int hashCode() {
        // Each step adds 32h to h, so h becomes h*33 plus the field hash; starting from 5381, the
        // first step gives 177573 plus colors.hashCode().
        int h = 5381;
        h += (h << 5) + colors.hashCode();
        h += (h << 5) + palettes.hashCode();
        h += (h << 5) + selectedPalette.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ColorPickerModel{"
                + "colors=" + colors
                + ", palettes=" + palettes
                + ", selectedPalette=" + selectedPalette
                + "}";
    }

    public static ColorPickerModelBuilder builder() {
        return new ColorPickerModelBuilder();
    }

    private static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) throw new NullPointerException(errorMessage);
        return reference;
    }

    /**
     * The model keeps the builder's collection references, so later changes to a collection passed
     * to a setter also reach the built models.
     */
    @NotThreadSafe
    static final class ColorPickerModelBuilder {
        @Nullable private Collection<ColorPalette> colors;
        @Nullable private Collection<PaletteColor> palettes;
        @Nullable private PaletteColor selectedPalette;
        /**
         * Bit 0x1 means colors is unset and bit 0x2 means palettes is unset; each setter clears
         * its own bit.
         */
        private long initBits = 0x3;

        private ColorPickerModelBuilder() {}

        /**
         * Calling this again replaces the earlier collection, and null throws NullPointerException
         * at once.
         */
        public final ColorPickerModelBuilder setColors(Collection<ColorPalette> value) {
            this.colors = checkNotNull(value, "colors");
            initBits &= ~0x1;
            return this;
        }

        public final ColorPickerModelBuilder setPalettes(Collection<PaletteColor> value) {
            this.palettes = checkNotNull(value, "palettes");
            initBits &= ~0x2;
            return this;
        }

        public ColorPickerModel build() {
            // For example, if only setColors was called, initBits is 0x2 and the message lists
            // [palettes].
            if (initBits != 0) throw new IllegalStateException(formatRequiredAttributesMessage());
            return new ColorPickerModel(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 0x1) != 0) attributes.add("colors");
            if ((initBits & 0x2) != 0) attributes.add("palettes");
            return ("Cannot build " +
                    "ColorPickerModel, some of required attributes are not set " + attributes);
        }
    }
}
