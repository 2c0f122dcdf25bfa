/*
 * Dagger AndroidInjector declaration for WidgetEditorActivity, whose nested abstract Builder seeds
 * the activity before building the injector.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.widgeteditor.WidgetEditorActivity;

import dagger.android.AndroidInjector;

public abstract class WidgetEditorActivityComponent {
    public interface Factory extends AndroidInjector<WidgetEditorActivity> {
        abstract class Builder extends AndroidInjector.Builder<WidgetEditorActivity> {}
    }
}
