/*
 * Builds the property editor factory for injection. get() and provide() read the component
 * provider and pass it to EditorModule.providePropertyPresenter, while the static proxy takes a
 * component provider directly and runs the same null check.
 */
package com.daldanex.app.di.widget.editor;

import com.daldanex.app.presentation.widgeteditor.propertyeditor.PropertyEditorFactory;
import com.daldanex.app.providers.ComponentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PropertyPresenterFactory implements Factory {
    private Provider<ComponentProvider> configProvider;

    public PropertyPresenterFactory(Provider<ComponentProvider> configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        return provide();
    }

    public PropertyEditorFactory provide() {
        // Each call reads the provider again and returns a new PropertyEditorFactory. A null
        // result makes checkNotNull throw.
        return Preconditions.checkNotNull(EditorModule.providePropertyPresenter(this.configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PropertyEditorFactory proxyProvidePropertyPresenter(ComponentProvider config) {
        return Preconditions.checkNotNull(EditorModule.providePropertyPresenter(config), "Cannot return null from a non-@Nullable @Provides method");
    }
}
