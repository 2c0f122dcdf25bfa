/*
 * Finds the recycler, the progress view and the empty-state Group inside the given root and
 * assigns them to the ItemPickerView fields. It throws if any id is missing or has the wrong type,
 * and sets no click listeners. unbind nulls the three fields; a second call throws
 * IllegalStateException.
 */
package com.daldanex.app.presentation.itempicker;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.support.view.ProgressView;
import com.daldanex.beta.R;

public final class ItemPickerView_ViewBinding implements Unbinder {
  private ItemPickerView target;

  public ItemPickerView_ViewBinding(ItemPickerView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.item_picker_recycler, "field 'recyclerView'", RecyclerView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.item_picker_progress, "field 'progressView'", ProgressView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.item_picker_empty, "field 'emptyView'", Group.class);
  }

  @Override
  public void unbind() {
    ItemPickerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressView = null;
    target.emptyView = null;
  }
}
