/*
 * Dagger AndroidInjector declaration for LogsActivity, whose nested abstract Builder seeds the
 * activity before building.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.logs.LogsActivity;

import dagger.android.AndroidInjector;

public abstract class LogsActivityComponent {
    public interface Factory extends AndroidInjector<LogsActivity> {
        abstract class Builder extends AndroidInjector.Builder<LogsActivity> {}
    }
}
