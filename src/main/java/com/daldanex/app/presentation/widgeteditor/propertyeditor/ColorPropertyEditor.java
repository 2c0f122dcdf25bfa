/*
 * An editor panel for a ColorPalette property. It inflates the color editor layout and binds its
 * ColorPickerView. It passes the picker's colorSelections stream to PropertyEditor, which turns
 * the stream into one change event. updateView is empty, so binding a different property leaves
 * the picker as it was.
 */
package com.daldanex.app.presentation.widgeteditor.propertyeditor;

import android.view.ViewGroup;

import io.reactivex.Observable;

import butterknife.BindView;

import com.daldanex.app.presentation.colorpicker.ColorPickerView;
import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.beta.R;
import com.daldanex.model.ColorPalette;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;

class ColorPropertyEditor extends PropertyEditor<ColorPalette> {
    @BindView(R.id.widget_editor_property_color_picker) ColorPickerView pickerView;

    ColorPropertyEditor(ViewGroup parent, ComponentProvider appComponent) {
        super(R.layout.widget_editor_property_color_editor, parent, ColorPalette.class, appComponent);
    }

    @Override
    void updateView(WidgetEditorPropertyViewModel model) {
    }

    @Override
    Observable<ColorPalette> valueObservable() {
        // Each call returns the picker's own stream; PropertyEditor drops colors equal to the
        // current value and keeps only the first new one.
        return pickerView.colorSelections();
    }
}
