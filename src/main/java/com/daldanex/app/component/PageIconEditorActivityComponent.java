/*
 * Dagger AndroidInjector declaration for PageIconEditorActivity, whose nested abstract Builder
 * lets Dagger seed the activity before building the injector.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.dashboard.pageeditor.PageIconEditorActivity;

import dagger.android.AndroidInjector;

public abstract class PageIconEditorActivityComponent {
    public interface Factory extends AndroidInjector<PageIconEditorActivity> {
        abstract class Builder extends AndroidInjector.Builder<PageIconEditorActivity> {}
    }
}
