/*
 * Builds the property view holder factory for injection. get() and provide() read the component
 * provider and hand it to EditorModule.providePropertyModel, while the static proxy skips the
 * provider and takes the component provider directly.
 */
package com.daldanex.app.di.widget.editor;

import com.daldanex.app.presentation.widgeteditor.property.WidgetPropertyViewHolderFactory;
import com.daldanex.app.providers.ComponentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PropertyModelFactory implements Factory {
    private Provider<ComponentProvider> configProvider;

    public PropertyModelFactory(Provider<ComponentProvider> configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        return provide();
    }

    public WidgetPropertyViewHolderFactory provide() {
        // The component provider is read on each call, and each call returns a new view holder
        // factory. A null result throws with the given message.
        return Preconditions.checkNotNull(EditorModule.providePropertyModel(this.configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static WidgetPropertyViewHolderFactory proxyProvidePropertyModel(ComponentProvider config) {
        return Preconditions.checkNotNull(EditorModule.providePropertyModel(config), "Cannot return null from a non-@Nullable @Provides method");
    }
}
