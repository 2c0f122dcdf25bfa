/*
 * Builds an IconEditorPresenter through the PresenterFactory from the activity's "dashboard-id"
 * and "page-index" extras.
 */
package com.daldanex.app.di.dashboard.pageeditor;

import com.daldanex.app.presentation.dashboard.pageeditor.PageIconEditorActivity;
import com.daldanex.core.PresenterFactory;
import com.daldanex.page.editor.IconEditorPresenter;

public abstract class PageIconEditorFactories {
    static IconEditorPresenter createIconEditor(
            PageIconEditorActivity act,
            PresenterFactory factory) {
        // These keys are hyphenated, unlike the "dashboardId" key used by the dashboard factories.
        // The casts throw ClassCastException if an extra has another type.
        return factory.createIconEditor(
                (String) act.getExtra("dashboard-id"),
                (Integer) act.getExtra("page-index"));
    }
}
