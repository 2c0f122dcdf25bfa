/*
 * An editor panel for an Icon property. The constructor attaches a new IconPickerAdapter, built
 * with the app's locale helper, to the bound picker view. Whenever bind sees a new property name,
 * the adapter is refilled with every Icon constant. The adapter's selection stream then feeds
 * PropertyEditor's change events.
 */
package com.daldanex.app.presentation.widgeteditor.propertyeditor;

import android.view.ViewGroup;

import io.reactivex.Observable;

import butterknife.BindView;

import com.daldanex.app.presentation.icon.IconPickerAdapter;
import com.daldanex.app.presentation.icon.IconPickerView;
import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.beta.R;
import com.daldanex.model.Icon;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;

import java.util.Arrays;

class IconPropertyEditor extends PropertyEditor<Icon> {
    @BindView(R.id.widget_editor_property_icon_picker) IconPickerView pickerView;
    
    private final IconPickerAdapter adapter;

    IconPropertyEditor(ViewGroup parent, ComponentProvider appComponent) {
        super(R.layout.widget_editor_property_icon_editor, parent, Icon.class, appComponent);

        // pickerView is set by ButterKnife.bind in the superclass constructor, so it is non-null
        // by this point.
        this.adapter = new IconPickerAdapter(appComponent.getLocaleHelper());
        this.pickerView.setAdapter(this.adapter);
    }

    @Override
    void updateView(WidgetEditorPropertyViewModel model) {
        // The list is rebuilt from Icon.values() whatever the model holds, and only when bind sees
        // a property name different from the last one.
        this.adapter.setItems(Arrays.asList(Icon.values()));
    }

    @Override
    Observable<Icon> valueObservable() {
        // Emit the selected icon as the result here
        return adapter.observeSelection();
    }
}
