/*
 * Copies the picker view from the inflated layout into the activity's field, failing if that view
 * is missing, and clears the field again on unbind.
 */
package com.daldanex.app.presentation.dashboard.pageeditor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.icon.IconPickerView;
import com.daldanex.beta.R;

public final class PageIconEditorActivity_ViewBinding implements Unbinder {
  private PageIconEditorActivity target;

  public PageIconEditorActivity_ViewBinding(PageIconEditorActivity target, View source) {
    this.target = target;

    target.pickerView = Utils.findRequiredViewAsType(source, R.id.dashboard_page_icon_editor_picker, "field 'pickerView'", IconPickerView.class);
  }

  @Override
  public void unbind() {
    PageIconEditorActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerView = null;
  }
}
