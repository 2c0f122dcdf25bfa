/*
 * Builds the widget factory for injection by passing the builder provider itself, rather than one
 * builder, to EditorModule.provideWidgetHolder. create() is a static shortcut for the constructor.
 */
package com.daldanex.app.di.widget.editor;

import com.daldanex.app.di.providers.widgets.WidgetFactory.WidgetFactoryBuilder;
import com.daldanex.app.presentation.widget.WidgetFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetHolderFactory implements Factory {
    private final Provider<WidgetFactoryBuilder> fragmentProvider;

    public WidgetHolderFactory(Provider<WidgetFactoryBuilder> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public Object get() {
        return provide();
    }

    public WidgetFactory provide() {
        // fragmentProvider is passed on without calling get(), so no builder is obtained here.
        // Each call still returns a new WidgetFactory.
        return Preconditions.checkNotNull(EditorModule.provideWidgetHolder(this.fragmentProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static WidgetHolderFactory create(Provider<WidgetFactoryBuilder> fragmentProvider) {
        return new WidgetHolderFactory(fragmentProvider);
    }
}
