/*
 * Builds the editor panel for a property. COLOR, ICON, APP and UNIT each map to their own editor
 * class, and all editors share the one ComponentProvider given at construction. The widget binding
 * editor has a separate method because no property type selects it.
 */
package com.daldanex.app.presentation.widgeteditor.propertyeditor;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.PropertyType;

public final class PropertyEditorFactory {
    private final ComponentProvider appComponent;

    public PropertyEditorFactory(ComponentProvider appComponent) {
        this.appComponent = appComponent;
    }

    public PropertyEditor create(PropertyType propertyType, ViewGroup parent) {
        // A null propertyType makes the enum switch throw NullPointerException before any case is
        // tried.
        switch (propertyType) {
            case COLOR:
                return new ColorPropertyEditor(parent, appComponent);
            case ICON:
                return new IconPropertyEditor(parent, appComponent);
            case APP:
                return new AppPropertyEditor(parent, appComponent);
            case UNIT:
                return new UnitPropertyEditor(parent, appComponent);
            default:
                // Any other PropertyType fails at runtime, so a new type needs its own case here
                // before an editor can be created for it.
                throw new RuntimeException("Unsupported property type: " + propertyType);
        }
    }

    public PropertyEditor createWidgetBinding(ViewGroup parent) {
        return new WidgetBindingEditor(parent, appComponent);
    }
}
