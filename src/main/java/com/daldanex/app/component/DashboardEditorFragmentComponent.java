/*
 * Dagger AndroidInjector declaration for DashboardEditorFragment, whose nested abstract Builder
 * lets Dagger seed the fragment before building the injector.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.dashboardeditor.DashboardEditorFragment;

import dagger.android.AndroidInjector;

public abstract class DashboardEditorFragmentComponent {
    public interface Factory extends AndroidInjector<DashboardEditorFragment> {
        abstract class Builder extends AndroidInjector.Builder<DashboardEditorFragment> {}
    }
}
