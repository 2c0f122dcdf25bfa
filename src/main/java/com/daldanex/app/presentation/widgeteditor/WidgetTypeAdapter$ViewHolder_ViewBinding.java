/*
 * Connects a WidgetTypeAdapter.ViewHolder to its item view. It fills the icon, name and badge
 * fields from the item layout and makes a tap anywhere on the item call the holder's onClick.
 * unbind clears those fields and the item's listener, and it throws if it is called twice.
 */
package com.daldanex.app.presentation.widgeteditor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class WidgetTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WidgetTypeAdapter.ViewHolder target;

  private View sourceView;

  public WidgetTypeAdapter$ViewHolder_ViewBinding(final WidgetTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.widget_editor_type_icon_image, "field 'iconImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.widget_editor_type_name_text, "field 'nameTextView'", TextView.class);
    // The badge is looked up as a plain View, so any view class carrying that id satisfies the
    // binding.
    target.recentBadgeView = Utils.findRequiredView(source, R.id.widget_editor_type_recent_badge, "field 'recentBadgeView'");
    sourceView = source;
    // The listener goes on the root item view rather than on a child, so the whole row is the tap
    // target. Debouncing collapses quick repeated taps into one.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    WidgetTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.nameTextView = null;
    target.recentBadgeView = null;

    // Detaching the listener releases the listener's captured reference to the holder.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
