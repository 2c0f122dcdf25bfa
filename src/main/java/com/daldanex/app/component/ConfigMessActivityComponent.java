/*
 * Dagger AndroidInjector declaration for ConfigMessActivity, whose nested abstract Builder lets
 * Dagger seed the instance before building.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.configmess.ConfigMessActivity;

import dagger.android.AndroidInjector;

public abstract class ConfigMessActivityComponent {
    public interface Factory extends AndroidInjector<ConfigMessActivity> {
        abstract class Builder extends AndroidInjector.Builder<ConfigMessActivity> {}
    }
}
