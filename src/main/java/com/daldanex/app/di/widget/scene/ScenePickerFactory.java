/*
 * Builds the scene widget for the picker. provide() takes the fragment and presenter factory from
 * their providers and passes them to ScenePickerModule.providePicker, which reads the widgetId
 * extra from the fragment; the static proxy does the same with given instances.
 */
package com.daldanex.app.di.widget.scene;

import com.daldanex.app.presentation.widget.scene.ScenePickerFragment;
import com.daldanex.core.PresenterFactory;
import com.daldanex.b.q.scene.SceneWidget;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ScenePickerFactory implements Factory {
    private Provider<ScenePickerFragment> fragmentProvider;
    private Provider<PresenterFactory> serviceProvider;

    public ScenePickerFactory(Provider<ScenePickerFragment> fragmentProvider,
        Provider<PresenterFactory> serviceProvider) {
        this.fragmentProvider = fragmentProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Object get() {
        return provide();
    }

    public SceneWidget provide() {
        // providePicker does not check the widgetId extra, so a missing id reaches
        // createSceneWidget as null. Only a null scene widget makes checkNotNull throw here.
        return Preconditions.checkNotNull(ScenePickerModule.providePicker(this.fragmentProvider.get(), this.serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SceneWidget proxyProvidePicker(ScenePickerFragment instance, PresenterFactory service) {
        return Preconditions.checkNotNull(ScenePickerModule.providePicker(instance, service), "Cannot return null from a non-@Nullable @Provides method");
    }
}
