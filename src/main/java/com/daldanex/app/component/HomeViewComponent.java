/*
 * Dagger AndroidInjector declaration for LicensingFragment, whose nested abstract Builder seeds
 * the fragment before building.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.licensing.LicensingFragment;

import dagger.android.AndroidInjector;

public abstract class HomeViewComponent {
    public interface Factory extends AndroidInjector<LicensingFragment> {
        abstract class Builder extends AndroidInjector.Builder<LicensingFragment> {}
    }
}
