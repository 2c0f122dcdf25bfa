/*
 * Describes the color picker view model and derives an offset: the index of the first color whose
 * base palette is the selected palette.
 */
package com.daldanex.b.colorpicker;

import com.daldanex.core.BaseViewModel;
import com.daldanex.model.ColorPalette;
import com.daldanex.model.PaletteColor;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class AbstractColorPickerViewModel extends BaseViewModel {
    public abstract List<ColorPalette> getColors();

    public abstract PaletteColor getSelectedPalette();

    @Value.Derived
    public int getOffset() {
        for (int i = 0; i < getColors().size(); i++) {
            if (getColors().get(i).getBase() == getSelectedPalette()) {
                return i;
            }
        }

        // The result is 0 when no color matches and also when the color list is empty.
        return 0;
    }
}
