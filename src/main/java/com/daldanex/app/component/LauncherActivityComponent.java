/*
 * Dagger AndroidInjector declaration for LauncherActivity, whose nested abstract Builder seeds the
 * activity before building.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.main.LauncherActivity;

import dagger.android.AndroidInjector;

public abstract class LauncherActivityComponent {
    public interface Factory extends AndroidInjector<LauncherActivity> {
        abstract class Builder extends AndroidInjector.Builder<LauncherActivity> {}
    }
}
