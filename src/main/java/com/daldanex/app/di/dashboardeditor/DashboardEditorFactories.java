/*
 * Builds the DashboardEditorScreen through the PresenterFactory from the fragment's "dashboardId"
 * extra. A non-String extra makes the cast throw ClassCastException.
 */
package com.daldanex.app.di.dashboardeditor;

import com.daldanex.app.presentation.dashboardeditor.DashboardEditorFragment;
import com.daldanex.core.PresenterFactory;
import com.daldanex.dashboard4.DashboardEditorScreen;

public abstract class DashboardEditorFactories {
    static DashboardEditorScreen createEditor(DashboardEditorFragment fragment, PresenterFactory factory) {
        return factory.createDashboardEditor(
                (String) fragment.getExtra("dashboardId"));
    }
}
