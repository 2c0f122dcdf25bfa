/*
 * Lets the user choose which item a widget is bound to. When bind sees a new property name, the
 * item picker is filled with the model's bindable attributes and the bound item id is preselected.
 * Each selection from the adapter's relay is written back as the adapter's selected value before
 * PropertyEditor filters it.
 */
package com.daldanex.app.presentation.widgeteditor.propertyeditor;

import android.view.ViewGroup;

import io.reactivex.Observable;

import butterknife.BindView;

import com.daldanex.app.presentation.itempicker.ItemPickerAdapter;
import com.daldanex.app.presentation.itempicker.ItemPickerView;
import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.beta.R;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;

class WidgetBindingEditor extends PropertyEditor<String> {
    @BindView(R.id.widget_editor_property_item_picker)
    ItemPickerView pickerView;

    private final ItemPickerAdapter adapter;

    WidgetBindingEditor(ViewGroup parent, ComponentProvider appComponent) {
        super(R.layout.widget_editor_property_item_picker, parent, String.class, appComponent);

        // pickerView is bound by the superclass constructor, so taking its adapter here keeps the
        // field and the picker on the same adapter.
        this.adapter = pickerView.getAdapter();
    }

    @Override
    void updateView(WidgetEditorPropertyViewModel model) {
        this.pickerView.setItems(model.getBindableAttributes());
        // setItems runs first, so the selected id is applied to the new list rather than the old
        // one.
        this.adapter.setSelectedValue(model.getBoundItemId());
    }

    @Override
    Observable<String> valueObservable() {
        // doOnNext runs before observeChanges' filter, so a pick updates the adapter's selection
        // even when it equals the current value and emits no change.
        return this.adapter.getSelectionRelay().doOnNext(ItemPickerSelectionListener.of(adapter));
    }
}
