/*
 * Asks the PresenterFactory for an ItemPickerPresenter. No arguments are read from any screen.
 */
package com.daldanex.app.di.itempicker;

import com.daldanex.core.PresenterFactory;
import com.daldanex.itempicker.ItemPickerPresenter;

abstract class ItemPickerFactories {
    static ItemPickerPresenter createPicker(PresenterFactory factory) {
        return factory.createItemPicker();
    }
}
