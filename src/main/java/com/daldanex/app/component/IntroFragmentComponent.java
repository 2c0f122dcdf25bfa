/*
 * Dagger AndroidInjector declaration for IntroFragment, whose nested abstract Builder seeds the
 * fragment before building.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.intro.IntroFragment;

import dagger.android.AndroidInjector;

public abstract class IntroFragmentComponent {
    public interface Factory extends AndroidInjector<IntroFragment> {
        abstract class Builder extends AndroidInjector.Builder<IntroFragment> {}
    }
}
