/*
 * Static setter for the fragment's package-private presenter field; it must run before onCreate
 * binds the presenter.
 */
package com.daldanex.app.presentation.dashboard.pageeditor;

import com.daldanex.page.editor.NameEditorPresenter;

public final class PageNameEditorInjector {

    public static void injectPresenter(PageNameEditorFragment target, NameEditorPresenter presenter) {
        target.presenter = presenter;
    }
}
