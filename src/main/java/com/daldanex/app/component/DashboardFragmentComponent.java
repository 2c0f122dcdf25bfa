/*
 * Dagger AndroidInjector declaration for DashboardFragment, whose nested abstract Builder seeds
 * the fragment before building.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.dashboard.DashboardFragment;

import dagger.android.AndroidInjector;

public abstract class DashboardFragmentComponent {
    public interface Factory extends AndroidInjector<DashboardFragment> {
        abstract class Builder extends AndroidInjector.Builder<DashboardFragment> {}
    }
}
