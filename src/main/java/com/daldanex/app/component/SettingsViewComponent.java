/*
 * Dagger AndroidInjector declaration for VersionUpdateActivity, whose nested abstract Builder
 * seeds the activity before building the injector.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.update.VersionUpdateActivity;

import dagger.android.AndroidInjector;

public abstract class SettingsViewComponent {
    public interface Factory extends AndroidInjector<VersionUpdateActivity> {
        abstract class Builder extends AndroidInjector.Builder<VersionUpdateActivity> {}
    }
}
