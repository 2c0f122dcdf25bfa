/*
 * An editor panel for a Unit property. It inflates the unit editor layout and binds its
 * UnitPickerView. The picker adapter's selection stream is PropertyEditor's value source.
 * updateView does nothing, so the picker ignores the bound model.
 */
package com.daldanex.app.presentation.widgeteditor.propertyeditor;

import android.view.ViewGroup;

import io.reactivex.Observable;

import butterknife.BindView;

import com.daldanex.app.presentation.unitpicker.UnitPickerView;
import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.beta.R;
import com.daldanex.model.Unit;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;

class UnitPropertyEditor extends PropertyEditor<Unit> {
    @BindView(R.id.widget_editor_property_unit_picker)
    UnitPickerView pickerView;

    UnitPropertyEditor(ViewGroup parent, ComponentProvider appComponent) {
        super(R.layout.widget_editor_property_unit_editor, parent, Unit.class, appComponent);
    }

    @Override
    void updateView(WidgetEditorPropertyViewModel model) {
    }

    @Override
    Observable<Unit> valueObservable() {
        // The adapter is read at subscription time, so it must already be attached to pickerView
        // when observeChanges is called.
        return this.pickerView.getAdapter().observeSelection();
    }
}
