/*
 * Connects ActionWidgetViewHolder to its inflated views: the constructor fills the three view
 * fields from the source view by id, and unbind clears them.
 */
package com.daldanex.app.presentation.widget.action;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.beta.R;

public final class ActionWidgetViewHolder_ViewBinding implements Unbinder {
  private ActionWidgetViewHolder target;

  public ActionWidgetViewHolder_ViewBinding(ActionWidgetViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing or
    // the view has another type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.widget_action_title_text, "field 'titleTextView'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.widget_action_state, "field 'stateView'", StateView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.widget_action_button, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    ActionWidgetViewHolder target = this.target;
    // Because target is nulled before the fields, a second unbind call throws here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.stateView = null;
    target.button = null;
  }
}
