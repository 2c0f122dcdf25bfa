/*
 * Resolves the unit picker view in the editor layout and assigns it to the editor's pickerView
 * field, throwing when the view is missing or has the wrong type; unbind nulls the field.
 */
package com.daldanex.app.presentation.widgeteditor.propertyeditor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.unitpicker.UnitPickerView;
import com.daldanex.beta.R;

public class UnitPropertyEditor_ViewBinding implements Unbinder {
  private UnitPropertyEditor target;

  public UnitPropertyEditor_ViewBinding(UnitPropertyEditor target, View source) {
    this.target = target;

    target.pickerView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_unit_picker, "field 'pickerView'", UnitPickerView.class);
  }

  @Override
  public void unbind() {
    UnitPropertyEditor target = this.target;
    // Once unbind has cleared target, any further unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerView = null;
  }
}
