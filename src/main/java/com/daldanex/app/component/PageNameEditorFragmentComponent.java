/*
 * Dagger AndroidInjector declaration for PageNameEditorFragment, whose nested abstract Builder
 * lets Dagger seed the fragment before building the injector.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.dashboard.pageeditor.PageNameEditorFragment;

import dagger.android.AndroidInjector;

public abstract class PageNameEditorFragmentComponent {
    public interface Factory extends AndroidInjector<PageNameEditorFragment> {
        abstract class Builder extends AndroidInjector.Builder<PageNameEditorFragment> {}
    }
}
