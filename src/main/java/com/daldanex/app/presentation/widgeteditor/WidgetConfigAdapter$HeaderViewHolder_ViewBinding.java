/*
 * Binds the header text view of a HeaderViewHolder from the given root, failing if the view is
 * missing, and clears that field on unbind.
 */
package com.daldanex.app.presentation.widgeteditor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class WidgetConfigAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private WidgetConfigAdapter.HeaderViewHolder target;

  public WidgetConfigAdapter$HeaderViewHolder_ViewBinding(WidgetConfigAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_header_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    WidgetConfigAdapter.HeaderViewHolder target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
