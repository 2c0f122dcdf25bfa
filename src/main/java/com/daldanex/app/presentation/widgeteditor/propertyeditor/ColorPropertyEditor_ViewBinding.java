/*
 * Puts the color picker from the editor layout into the editor's pickerView field, and throws if
 * the id is missing or is bound to another view type. unbind releases the field.
 */
package com.daldanex.app.presentation.widgeteditor.propertyeditor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.colorpicker.ColorPickerView;
import com.daldanex.beta.R;

public class ColorPropertyEditor_ViewBinding implements Unbinder {
  private ColorPropertyEditor target;

  public ColorPropertyEditor_ViewBinding(ColorPropertyEditor target, View source) {
    this.target = target;

    target.pickerView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_color_picker, "field 'pickerView'", ColorPickerView.class);
  }

  @Override
  public void unbind() {
    ColorPropertyEditor target = this.target;
    // Because target is cleared on the first unbind, a repeated call ends here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerView = null;
  }
}
