/*
 * Obtains the color picker presenter from PresenterFactory.createColorPicker;
 * PageRepositoryFactory calls this statically.
 */
package com.daldanex.app.component.colorpicker;

import com.daldanex.core.PresenterFactory;
import com.daldanex.b.colorpicker.ColorPickerPresenter;

abstract class ColorPickerModule {
    static ColorPickerPresenter providePageRepository(PresenterFactory hub) {
        return hub.createColorPicker();
    }
}
