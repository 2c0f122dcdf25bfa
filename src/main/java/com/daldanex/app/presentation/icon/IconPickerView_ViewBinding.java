/*
 * Copies the picker's RecyclerView from its inflated children and reads the item width dimension
 * as whole pixels. unbind clears the recycler reference and throws if it is called a second time.
 */
package com.daldanex.app.presentation.icon;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class IconPickerView_ViewBinding implements Unbinder {
  private IconPickerView target;

  public IconPickerView_ViewBinding(IconPickerView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.icon_picker_recycler, "field 'recyclerView'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize rounds the dimension to a whole number of pixels for the current
    // screen density, so itemWidth is already in pixels when it reaches the layout manager.
    target.itemWidth = res.getDimensionPixelSize(R.dimen.icon_picker_item_width);
  }

  @Override
  public void unbind() {
    IconPickerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // itemWidth is a primitive, so it is left as it is.
    target.recyclerView = null;
  }
}
