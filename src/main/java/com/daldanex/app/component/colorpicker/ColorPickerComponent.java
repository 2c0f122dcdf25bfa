/*
 * Dagger AndroidInjector for ColorPickerView, whose nested abstract Builder lets Dagger seed the
 * view before building it.
 */
package com.daldanex.app.component.colorpicker;

import com.daldanex.app.presentation.colorpicker.ColorPickerView;

import dagger.android.AndroidInjector;

public interface ColorPickerComponent extends AndroidInjector<ColorPickerView> {
    abstract class Builder extends AndroidInjector.Builder<ColorPickerView> {
    }
}
