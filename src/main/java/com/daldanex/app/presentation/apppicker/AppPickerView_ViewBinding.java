/*
 * Fills AppPickerView's recycler field and item width from the inflated view.
 * findRequiredViewAsType throws if the id is missing or has another type. unbind clears the view
 * reference once; a second call throws. itemWidth is a primitive, so unbind leaves it as is.
 */
package com.daldanex.app.presentation.apppicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.daldanex.beta.R;

public final class AppPickerView_ViewBinding implements Unbinder {
  private AppPickerView target;

  
  public AppPickerView_ViewBinding(AppPickerView target, View view) {
    this.target = target;

    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.app_picker_recycler, "field 'recyclerView'", RecyclerView.class);
    // getDimensionPixelSize rounds the dimension to whole pixels for the grid layout manager.
    target.itemWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.app_picker_item_width);
  }

  
  @Override
  public void unbind() {
    AppPickerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

  }
}
