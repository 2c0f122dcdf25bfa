/*
 * Fetches the item picker view from the editor layout into the editor's pickerView field, and
 * rejects a missing view or a view of the wrong type; unbind clears it again.
 */
package com.daldanex.app.presentation.widgeteditor.propertyeditor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.itempicker.ItemPickerView;
import com.daldanex.beta.R;

public class WidgetBindingEditor_ViewBinding implements Unbinder {
  private WidgetBindingEditor target;

  public WidgetBindingEditor_ViewBinding(WidgetBindingEditor target, View source) {
    this.target = target;

    target.pickerView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_item_picker, "field 'pickerView'", ItemPickerView.class);
  }

  @Override
  public void unbind() {
    WidgetBindingEditor target = this.target;
    // The first unbind sets target to null, so a second call throws IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerView = null;
  }
}
