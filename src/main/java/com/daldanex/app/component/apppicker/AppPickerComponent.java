/*
 * Dagger AndroidInjector for AppPickerView, whose nested abstract Builder lets Dagger seed the
 * view before building.
 */
package com.daldanex.app.component.apppicker;

import com.daldanex.app.presentation.apppicker.AppPickerView;

import dagger.android.AndroidInjector;

public interface AppPickerComponent extends AndroidInjector<AppPickerView> {
    abstract class Builder extends AndroidInjector.Builder<AppPickerView> {
    }
}
