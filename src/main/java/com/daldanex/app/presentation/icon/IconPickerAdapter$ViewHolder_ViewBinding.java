/*
 * Binds one icon cell. It copies the image and marker views into the holder and makes the whole
 * item view clickable, sending clicks to the holder's onClick. The item view is kept in a field so
 * unbind can remove that listener.
 */
package com.daldanex.app.presentation.icon;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class IconPickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IconPickerAdapter.ViewHolder target;

  private View view;

  public IconPickerAdapter$ViewHolder_ViewBinding(final IconPickerAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.icon_picker_item_image, "field 'imageView'", ImageView.class);
    target.freshMarkerView = Utils.findRequiredView(source, R.id.icon_picker_item_fresh_marker, "field 'freshMarkerView'");
    // The click target is the item's root view itself, not a child view.
    view = source;
    this.view = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so quick repeated taps are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    IconPickerAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.freshMarkerView = null;

    view.setOnClickListener(null);
    view = null;
  }
}
