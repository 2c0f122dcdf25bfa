/*
 * Declares a dagger.android injector for ItemPickerView, with an abstract Builder for Dagger to
 * implement.
 */
package com.daldanex.app.di.itempicker;

import com.daldanex.app.presentation.itempicker.ItemPickerView;

import dagger.android.AndroidInjector;

public interface ItemPickerInjector extends AndroidInjector<ItemPickerView> {
    abstract class Builder extends AndroidInjector.Builder<ItemPickerView> { }
}
