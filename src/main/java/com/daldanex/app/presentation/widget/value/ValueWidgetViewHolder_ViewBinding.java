/*
 * Looks up the three TextViews of a ValueWidgetViewHolder in the given root view, assigns them to
 * its fields, and clears those fields again on unbind.
 */
package com.daldanex.app.presentation.widget.value;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class ValueWidgetViewHolder_ViewBinding implements Unbinder {
  private ValueWidgetViewHolder target;

  public ValueWidgetViewHolder_ViewBinding(ValueWidgetViewHolder target, View source) {
    this.target = target;

    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.widget_value_label_text, "field 'labelTextView'", TextView.class);
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.widget_value_state_text, "field 'stateTextView'", TextView.class);
    // The optional lookup leaves unitTextView null when the layout has no widget_value_unit_text,
    // where the two required lookups above would fail.
    target.unitTextView = Utils.findOptionalViewAsType(source, R.id.widget_value_unit_text, "field 'unitTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ValueWidgetViewHolder target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;
    target.stateTextView = null;
    target.unitTextView = null;
  }
}
