/*
 * An editor panel for an App2 property. It inflates the app editor layout and binds its app
 * picker. It exposes the picker adapter's selections as the stream that PropertyEditor filters
 * into change events. updateView does nothing, so the picker's content does not depend on the
 * bound model.
 */
package com.daldanex.app.presentation.widgeteditor.propertyeditor;

import android.view.ViewGroup;

import io.reactivex.Observable;

import butterknife.BindView;

import com.daldanex.app.presentation.apppicker.AppPickerView;
import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.beta.R;
import com.daldanex.model.App2;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;

class AppPropertyEditor extends PropertyEditor<App2> {
    @BindView(R.id.widget_editor_property_app_picker) AppPickerView pickerView;

    AppPropertyEditor(ViewGroup parent, ComponentProvider appComponent) {
        super(R.layout.widget_editor_property_app_editor, parent, App2.class, appComponent);
    }

    @Override
    void updateView(WidgetEditorPropertyViewModel model) {
    }

    @Override
    Observable<App2> valueObservable() {
        // The adapter is fetched on each call, so it must already be set on the picker when
        // observeChanges subscribes.
        return pickerView.getAdapter().observeSelection();
    }
}
