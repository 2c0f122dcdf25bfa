/*
 * Dagger AndroidInjector declaration for PlatformEditorActivity, whose nested abstract Builder
 * seeds the activity before building the injector.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.platformeditor.PlatformEditorActivity;

import dagger.android.AndroidInjector;

public abstract class PlatformEditorActivityComponent {
    public interface Factory extends AndroidInjector<PlatformEditorActivity> {
        abstract class Builder extends AndroidInjector.Builder<PlatformEditorActivity> {}
    }
}
