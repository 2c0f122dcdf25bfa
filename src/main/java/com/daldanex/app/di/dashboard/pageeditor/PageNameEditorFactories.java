/*
 * Builds a NameEditorPresenter through the PresenterFactory from the fragment's "dashboard-id" and
 * "page-index" extras.
 */
package com.daldanex.app.di.dashboard.pageeditor;

import com.daldanex.app.presentation.dashboard.pageeditor.PageNameEditorFragment;
import com.daldanex.core.PresenterFactory;
import com.daldanex.page.editor.NameEditorPresenter;

public abstract class PageNameEditorFactories {
    static NameEditorPresenter createNameEditor(
            PageNameEditorFragment fragment,
            PresenterFactory factory) {
        // The keys match the icon editor's hyphenated keys, not "dashboardId". A wrongly typed
        // extra makes the cast throw ClassCastException.
        return factory.createNameEditor(
                (String) fragment.getExtra("dashboard-id"),
                (Integer) fragment.getExtra("page-index"));
    }
}
