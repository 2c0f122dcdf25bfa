/*
 * Dagger AndroidInjector declaration for ScreenSaverFragment, whose nested abstract Builder seeds
 * the fragment before building the injector.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.screensaver.ScreenSaverFragment;

import dagger.android.AndroidInjector;

public abstract class ScreenSaverFragmentComponent {
    public interface Factory extends AndroidInjector<ScreenSaverFragment> {
        abstract class Builder extends AndroidInjector.Builder<ScreenSaverFragment> {}
    }
}
