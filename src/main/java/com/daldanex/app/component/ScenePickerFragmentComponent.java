/*
 * Dagger AndroidInjector declaration for ScenePickerFragment, whose nested abstract Builder seeds
 * the fragment before building the injector.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.widget.scene.ScenePickerFragment;

import dagger.android.AndroidInjector;

public abstract class ScenePickerFragmentComponent {
    public interface Factory extends AndroidInjector<ScenePickerFragment> {
        abstract class Builder extends AndroidInjector.Builder<ScenePickerFragment> {}
    }
}
