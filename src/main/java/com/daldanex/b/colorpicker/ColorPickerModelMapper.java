/*
 * Converts a ColorPickerModel into its view model. It filters and sorts the colors and the
 * palettes and passes the selected palette through unchanged. Entries whose palette code is
 * negative are dropped from both lists.
 */
package com.daldanex.b.colorpicker;

import com.daldanex.core.ModelMapper;
import com.daldanex.model.ColorPalette;
import com.daldanex.model.PaletteColor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ColorPickerModelMapper implements ModelMapper<ColorPickerViewModel, ColorPickerModel> {
    @Override
    public ColorPickerViewModel toViewModel(ColorPickerModel model) {
        return ColorPickerViewModel.builder()
                .setColors(sortColors(model.getColors()))
                .setPalettes(sortPalettes(model.getPalettes()))
                .setSelectedPalette(model.getSelectedPalette())
                .build();
    }

    /**
     * Collections.sort is stable, so colors with equal keys keep their input order.
     */
    private List<ColorPalette> sortColors(Collection<ColorPalette> colors) {
        // Prepare list of colors, removing the ones with a negative palette code
        List<ColorPalette> sortedColors = new ArrayList<>(colors.size());
        for (ColorPalette value : colors) {
            // The filter looks at the base palette's code, so every color of a negative-code
            // palette is dropped.
            if (value.getBase().getCode() < 0) {
                continue;
            }

            sortedColors.add(value);
        }

        // Sort colors by palette code first, then by hue weighted by saturation
        Collections.sort(sortedColors, (color1, color2) -> {
            PaletteColor pandColor1 = color1.getBase();
            PaletteColor pandColor2 = color2.getBase();

            int paletteComparison = Integer.compare(pandColor1.getCode(), pandColor2.getCode());
            if (paletteComparison != 0) {
                return paletteComparison;
            }

            int hue1 = color1.getHue();
            // A hue of 0 or below counts as 360: at saturation 50 it gets key 180, the same key as
            // hue 180 at saturation 100.
            if (hue1 <= 0) {
                hue1 = 360;
            }
            int hue2 = color2.getHue();
            if (hue2 <= 0) {
                hue2 = 360;
            }

            // The key is hue times saturation percent. Hue 200 at 50 gives 100.0, which sorts
            // before hue 120 at 100, which gives 120.0.
            float saturation1 = ((float) hue1) * (color1.getSaturation() / 100f);
            float saturation2 = ((float) hue2) * (color2.getSaturation() / 100f);

            return Float.compare(saturation1, saturation2);
        });

        return sortedColors;
    }

    /**
     * Drops palettes with negative codes and orders the rest by ascending code, keeping
     * duplicates.
     */
    private List<PaletteColor> sortPalettes(Collection<PaletteColor> palettes) {
        // Prepare list of palettes, removing the ones with a negative code
        List<PaletteColor> sortedPalettes = new ArrayList<>(palettes.size());
        for (PaletteColor value : palettes) {
            if (value.getCode() < 0) {
                continue;
            }

            sortedPalettes.add(value);
        }

        // Sort palettes by their code
        Collections.sort(sortedPalettes, (color1, color2) -> {
            return Integer.compare(color1.getCode(), color2.getCode());
        });

        return sortedPalettes;
    }
}
