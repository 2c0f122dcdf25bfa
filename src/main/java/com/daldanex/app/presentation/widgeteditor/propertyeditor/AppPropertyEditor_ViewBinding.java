/*
 * Finds the app picker view in the editor's inflated layout and stores it in the editor's
 * pickerView field. The lookup fails if the view is missing or has another type. unbind clears the
 * field again.
 */
package com.daldanex.app.presentation.widgeteditor.propertyeditor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.apppicker.AppPickerView;
import com.daldanex.beta.R;

public class AppPropertyEditor_ViewBinding implements Unbinder {
  private AppPropertyEditor target;

  public AppPropertyEditor_ViewBinding(AppPropertyEditor target, View source) {
    this.target = target;

    target.pickerView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_app_picker, "field 'pickerView'", AppPickerView.class);
  }

  @Override
  public void unbind() {
    AppPropertyEditor target = this.target;
    // The first unbind nulls target, so any later call throws instead of touching a released
    // editor.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerView = null;
  }
}
