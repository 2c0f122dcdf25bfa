/*
 * Binds the room widget holder's four views: label, photo, photo group and element container. Each
 * is required, so a layout missing any of them fails at bind time. There are no click listeners
 * here, since element clicks are bound per element by their own binding. unbind only nulls the
 * fields and throws if called a second time.
 */
package com.daldanex.app.presentation.widget.room;

import android.support.constraint.Group;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class RoomWidgetViewHolder_ViewBinding implements Unbinder {
  private RoomWidgetViewHolder target;

  public RoomWidgetViewHolder_ViewBinding(RoomWidgetViewHolder target, View source) {
    this.target = target;

    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.widget_room_label_text, "field 'labelTextView'", TextView.class);
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.widget_room_photo_image, "field 'photoImageView'", ImageView.class);
    target.photoGroup = Utils.findRequiredViewAsType(source, R.id.widget_room_photo_group, "field 'photoGroup'", Group.class);
    target.elementsContainer = Utils.findRequiredViewAsType(source, R.id.widget_room_elements, "field 'elementsContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RoomWidgetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling fields means a repeated unbind throws rather than silently
    // succeeding.
    this.target = null;

    target.labelTextView = null;
    target.photoImageView = null;
    target.photoGroup = null;
    target.elementsContainer = null;
  }
}
