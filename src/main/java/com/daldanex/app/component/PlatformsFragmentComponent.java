/*
 * Dagger AndroidInjector declaration for PlatformsFragment, whose nested abstract Builder seeds
 * the fragment before building.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.platform.PlatformsFragment;

import dagger.android.AndroidInjector;

public abstract class PlatformsFragmentComponent {
    public interface Factory extends AndroidInjector<PlatformsFragment> {
        abstract class Builder extends AndroidInjector.Builder<PlatformsFragment> {}
    }
}
