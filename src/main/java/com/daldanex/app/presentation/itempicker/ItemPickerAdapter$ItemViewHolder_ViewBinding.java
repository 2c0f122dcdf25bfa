/*
 * Binds the label, icon, name and value views of a picker row into
 * ItemPickerAdapter.ItemViewHolder. It also makes the whole row clickable, sending debounced
 * clicks to the holder's onClick. Each lookup must find its id with the expected view type, or
 * construction throws. unbind nulls the four views and removes the row listener, and a second call
 * throws IllegalStateException.
 */
package com.daldanex.app.presentation.itempicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class ItemPickerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ItemPickerAdapter.ItemViewHolder target;

  private View clickView;

  public ItemPickerAdapter$ItemViewHolder_ViewBinding(final ItemPickerAdapter.ItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.item_picker_label_text, "field 'labelTextView'", TextView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.item_picker_icon_image, "field 'iconImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.item_picker_name_text, "field 'nameTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.item_picker_value_text, "field 'valueTextView'", TextView.class);
    // The listener goes on the row's root view itself rather than a child, because the holder's
    // @OnClick names no id.
    view = source;
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ItemPickerAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;
    target.iconImageView = null;
    target.nameTextView = null;
    target.valueTextView = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
