/*
 * Copies the icon picker view from the editor layout into the editor's pickerView field, and fails
 * when the id is absent or holds another view type. unbind later clears it.
 */
package com.daldanex.app.presentation.widgeteditor.propertyeditor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.icon.IconPickerView;
import com.daldanex.beta.R;

public class IconPropertyEditor_ViewBinding implements Unbinder {
  private IconPropertyEditor target;

  public IconPropertyEditor_ViewBinding(IconPropertyEditor target, View source) {
    this.target = target;

    target.pickerView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_icon_picker, "field 'pickerView'", IconPickerView.class);
  }

  @Override
  public void unbind() {
    IconPropertyEditor target = this.target;
    // target is nulled on the first unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerView = null;
  }
}
