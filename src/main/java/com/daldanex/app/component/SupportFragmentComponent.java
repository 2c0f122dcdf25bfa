/*
 * Dagger AndroidInjector declaration for SupportFragment, whose nested abstract Builder seeds the
 * fragment before building.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.support.SupportFragment;

import dagger.android.AndroidInjector;

public abstract class SupportFragmentComponent {
    public interface Factory extends AndroidInjector<SupportFragment> {
        abstract class Builder extends AndroidInjector.Builder<SupportFragment> {}
    }
}
