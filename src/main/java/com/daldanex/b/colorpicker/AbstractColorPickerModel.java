/*
 * Defines the immutable color picker model, whose selected palette defaults to LIGHT when nothing
 * else supplies one.
 */
package com.daldanex.b.colorpicker;

import com.daldanex.core.BaseModel;
import com.daldanex.model.PaletteColor;

import org.immutables.value.Value;

@Value.Immutable
abstract class AbstractColorPickerModel extends BaseModel {
    @Value.Default
    PaletteColor getSelectedPalette() {
        return PaletteColor.LIGHT;
    }
}
