/*
 * Static setter for the dashboard editor fragment's package-private presenter field; it must run
 * before onCreate binds the presenter.
 */
package com.daldanex.app.presentation.dashboardeditor;

import com.daldanex.dashboard4.DashboardEditorScreen;

public final class DashboardEditorInjector {

    public static void injectPresenter(DashboardEditorFragment target, DashboardEditorScreen presenter) {
        target.presenter = presenter;
    }
}
