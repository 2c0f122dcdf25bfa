/*
 * Supplies the presenter with a newly built ColorPickerModel each time get is called, built from
 * the builder it wraps.
 */
package com.daldanex.b.colorpicker;

import com.daldanex.core.BasePresenter2;

final class ColorPickerModelProvider implements BasePresenter2.ModelProvider {
    private final ColorPickerModel.ColorPickerModelBuilder builder;

    private ColorPickerModelProvider(ColorPickerModel.ColorPickerModelBuilder builder) {
        this.builder = builder;
    }

    static BasePresenter2.ModelProvider of(ColorPickerModel.ColorPickerModelBuilder builder) {
        return new ColorPickerModelProvider(builder);
    }

    @Override
    public Object get() {
        // build throws IllegalStateException if colors or palettes were never set on the builder.
        return builder.build();
    }
}
