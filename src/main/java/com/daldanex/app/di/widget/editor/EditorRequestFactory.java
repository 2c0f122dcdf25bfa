/*
 * Builds the widget editor presenter for injection. The instance path get() then provide() reads
 * the activity and presenter factory from their providers and passes them to
 * EditorModule.provideEditorRequest, while the static proxy takes ready instances instead. Both
 * reject a null result.
 */
package com.daldanex.app.di.widget.editor;

import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.core.PresenterFactory;
import com.daldanex.widgeteditor.WidgetEditorPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorRequestFactory implements Factory {
    private Provider<BaseActivity> editorProvider;
    private Provider<PresenterFactory> serviceProvider;

    public EditorRequestFactory(Provider<BaseActivity> editorProvider,
        Provider<PresenterFactory> serviceProvider) {
        this.editorProvider = editorProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Object get() {
        return provide();
    }

    public WidgetEditorPresenter provide() {
        // Both providers are read on every call. Missing dashboardId, pageIndex or widgetId extras
        // already throw in provideEditorRequest through Objects.requireNonNull, and a null
        // presenter makes checkNotNull throw with the given message.
        return Preconditions.checkNotNull(EditorModule.provideEditorRequest(this.editorProvider.get(), this.serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static WidgetEditorPresenter proxyProvideEditorRequest(BaseActivity editorActivity, PresenterFactory service) {
        return Preconditions.checkNotNull(EditorModule.provideEditorRequest(editorActivity, service), "Cannot return null from a non-@Nullable @Provides method");
    }
}
