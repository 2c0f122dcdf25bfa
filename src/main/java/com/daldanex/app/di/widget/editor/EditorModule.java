package com.daldanex.app.di.widget.editor;

import com.daldanex.app.di.providers.widgets.WidgetFactory.WidgetFactoryBuilder;
import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.app.presentation.widget.WidgetFactory;
import com.daldanex.app.presentation.widgeteditor.property.WidgetPropertyViewHolderFactory;
import com.daldanex.app.presentation.widgeteditor.propertyeditor.PropertyEditorFactory;
import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.core.PresenterFactory;
import com.daldanex.widgeteditor.WidgetEditorPresenter;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Provides the dependencies of the widget editor.
 */
public abstract class EditorModule {

    /** Provides the property view holder factory.
     * @param config Component provider used to create the factory.
     * @return A new property view holder factory. */
    static WidgetPropertyViewHolderFactory providePropertyModel(ComponentProvider config) {
        return new WidgetPropertyViewHolderFactory(config);
    }

    /** Provides the widget editor presenter for the dashboard, page and widget
     * passed to the activity.
     * @param editorActivity Activity hosting the editor.
     * @param service Factory used to create the presenter.
     * @return The editor presenter. */
    static WidgetEditorPresenter provideEditorRequest(BaseActivity editorActivity,
                                                      PresenterFactory service) {
        String dashboardId = Objects.requireNonNull(
                (String) editorActivity.getExtra("dashboardId"));
        int pageIndex = Objects.requireNonNull(
                (Integer) editorActivity.getExtra("pageIndex"));
        String widgetId = Objects.requireNonNull(
                (String) editorActivity.getExtra("widgetId"));
        return service.createWidgetEditor(dashboardId, pageIndex, widgetId);
    }

    /** Provides the widget factory.
     * @param fragmentProvider Provider for widget factory builders.
     * @return A new widget factory. */
    static WidgetFactory provideWidgetHolder(Provider<WidgetFactoryBuilder> fragmentProvider) {
        return new WidgetFactory(fragmentProvider);
    }

    /** Provides the property editor factory.
     * @param config Component provider used to create the factory.
     * @return A new property editor factory. */
    static PropertyEditorFactory providePropertyPresenter(ComponentProvider config) {
        return new PropertyEditorFactory(config);
    }

}
