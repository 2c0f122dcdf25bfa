/*
 * Dagger AndroidInjector declaration for HomeActivity, whose nested abstract Builder seeds the
 * activity before building.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.main.HomeActivity;

import dagger.android.AndroidInjector;

public abstract class HomeActivityComponent {
    public
    interface Factory extends AndroidInjector<HomeActivity> {
        abstract class Builder extends AndroidInjector.Builder<HomeActivity> {}
    }
}
