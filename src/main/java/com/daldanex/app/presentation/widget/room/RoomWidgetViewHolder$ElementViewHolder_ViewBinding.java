/*
 * Binds an ElementViewHolder to one element view: it assigns the state and caption views and sends
 * clicks on the whole element's root view to onClick. unbind clears the fields and the root
 * listener, and it may run only once.
 */
package com.daldanex.app.presentation.widget.room;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.beta.R;

public final class RoomWidgetViewHolder$ElementViewHolder_ViewBinding implements Unbinder {
  private RoomWidgetViewHolder.ElementViewHolder target;

  /**
   * The root view itself, kept so unbind can remove the listener attached to it.
   */
  private View itemView;

  public RoomWidgetViewHolder$ElementViewHolder_ViewBinding(final RoomWidgetViewHolder.ElementViewHolder target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.widget_room_element_state, "field 'stateView'", StateView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.widget_room_element_state_text, "field 'textView'", TextView.class);
    itemView = source;
    // The listener goes on source itself, not a child, because the holder's @OnClick has no view
    // id.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RoomWidgetViewHolder.ElementViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.textView = null;

    itemView.setOnClickListener(null);
    itemView = null;
  }
}
