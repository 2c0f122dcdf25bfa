/*
 * An immutable view model that carries the sorted colors, the sorted palettes, the selected
 * palette and an offset computed once at construction. The builder gathers elements one at a time
 * with null checks and requires only the selected palette. build copies the builder's lists into
 * unmodifiable ones, so later builder calls never reach a built instance. equals, hashCode and
 * toString cover all four fields.
 */
package com.daldanex.b.colorpicker;

import com.daldanex.model.ColorPalette;
import com.daldanex.model.PaletteColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@Immutable
@ParametersAreNonnullByDefault
public final class ColorPickerViewModel extends AbstractColorPickerViewModel {
    private final List<ColorPalette> colors;
    private final List<PaletteColor> palettes;
    private final PaletteColor selectedPalette;
    private final int offset;

    private ColorPickerViewModel(ColorPickerViewModelBuilder builder) {
        this.colors = ColorPickerViewModel.<ColorPalette>immutableCopy(true, builder.colors);
        this.palettes = ColorPickerViewModel.<PaletteColor>immutableCopy(true, builder.palettes);
        this.selectedPalette = builder.selectedPalette;
        // This must run after colors and selectedPalette are assigned, because the inherited
        // getOffset reads them through the overridden getters; placed earlier, it would read null
        // fields.
        this.offset = super.getOffset();
    }

    @Override
    public List<ColorPalette> getColors() {
        return colors;
    }

    public List<PaletteColor> getPalettes() {
        return palettes;
    }

    @Override
    public PaletteColor getSelectedPalette() {
        return selectedPalette;
    }

    @Override
    public int getOffset() {
        // Returns the cached value instead of scanning the colors again.
        return offset;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ColorPickerViewModel
                && equalsViewModel((ColorPickerViewModel) another);
    }

    private boolean equalsViewModel(ColorPickerViewModel another) {
        return colors.equals(another.colors)
                && palettes.equals(another.palettes)
                && selectedPalette.equals(another.selectedPalette)
                && offset == another.offset;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 33 and adds the next field's hash. Offset is added as a plain
        // int, so two instances that differ only by offsets 2 and 3 get hashes exactly 1 apart.
        int h = 5381;
        h += (h << 5) + colors.hashCode();
        h += (h << 5) + palettes.hashCode();
        h += (h << 5) + selectedPalette.hashCode();
        h += (h << 5) + offset;
        return h;
    }

    @Override
    public String toString() {
        return "ColorPickerViewModel{"
                + "colors=" + colors
                + ", palettes=" + palettes
                + ", selectedPalette=" + selectedPalette
                + ", offset=" + offset
                + "}";
    }

    public static ColorPickerViewModelBuilder builder() {
        return new ColorPickerViewModelBuilder();
    }

    private static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) throw new NullPointerException(errorMessage);
        return reference;
    }

    /**
     * Empty lists become Collections.emptyList and one-element lists become singletonList. Longer
     * lists are copied into a new ArrayList and wrapped unmodifiable when copy is true. When copy
     * is false, the given list is trimmed if it is an ArrayList and wrapped directly, so the view
     * still reflects later changes to it.
     */
    private static <T> List<T> immutableCopy(boolean copy, List<T> iterable) {
        switch (iterable.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(iterable.get(0));
            default:
                if (copy) {
                    List<T> list = new ArrayList<>(iterable);
                    return Collections.unmodifiableList(list);
                }
                if (iterable instanceof ArrayList) {
                    ((ArrayList<T>) iterable).trimToSize();
                }
                return Collections.unmodifiableList(iterable);
        }
    }

    /**
     * Not for concurrent use; build may be called repeatedly, and each call copies the lists as
     * they are at that moment.
     */
    @NotThreadSafe
    static final class ColorPickerViewModelBuilder {
        @Nullable private PaletteColor selectedPalette;
        /**
         * Only selectedPalette is required, tracked by bit 0x1; colors and palettes start as empty
         * lists, so leaving them unset is allowed.
         */
        private long initBits = 0x1;
        private List<ColorPalette> colors = new ArrayList<>();
        private List<PaletteColor> palettes = new ArrayList<>();

        private ColorPickerViewModelBuilder() {}

        public final ColorPickerViewModelBuilder setColors(Iterable<? extends ColorPalette> elements) {
            // Clearing first makes setColors replace the list, while addColors appends, so two
            // addColors calls keep both batches.
            this.colors.clear();
            return addColors(elements);
        }

        public final ColorPickerViewModelBuilder addColors(Iterable<? extends ColorPalette> elements) {
            for (ColorPalette element : elements) {
                // A null element throws NullPointerException after the earlier elements were
                // already added, which leaves the builder partly filled.
                this.colors.add(checkNotNull(element, "colors element"));
            }
            return this;
        }

        public final ColorPickerViewModelBuilder setPalettes(Iterable<? extends PaletteColor> elements) {
            this.palettes.clear();
            return addPalettes(elements);
        }

        public final ColorPickerViewModelBuilder addPalettes(Iterable<? extends PaletteColor> elements) {
            for (PaletteColor element : elements) {
                this.palettes.add(checkNotNull(element, "palettes element"));
            }
            return this;
        }

        public final ColorPickerViewModelBuilder setSelectedPalette(PaletteColor selectedPalette) {
            // A null argument throws before the required bit is cleared, so the builder still
            // counts the palette as missing.
            this.selectedPalette = checkNotNull(selectedPalette, "selectedPalette");
            initBits &= ~0x1;
            return this;
        }

        public ColorPickerViewModel build() {
            // Without a setSelectedPalette call, this throws with a message that lists
            // [selectedPalette].
            if (initBits != 0) throw new IllegalStateException(formatRequiredAttributesMessage());
            return new ColorPickerViewModel(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 0x1) != 0) attributes.add("selectedPalette");
            return ("Cannot build " +
                    "ColorPickerViewModel, some of required attributes are not set " + attributes);
        }
    }
}
