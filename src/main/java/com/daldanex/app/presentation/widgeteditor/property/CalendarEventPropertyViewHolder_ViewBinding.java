/*
 * Adds the state text view to the base property holder binding for a
 * CalendarEventPropertyViewHolder. unbind clears that field first, then lets the base clear its
 * own, and it throws when repeated.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class CalendarEventPropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private CalendarEventPropertyViewHolder target;

  public CalendarEventPropertyViewHolder_ViewBinding(CalendarEventPropertyViewHolder holder, View source) {
    super(holder, source);

    // The typed target is stored only after the base constructor has finished its own lookups.
    this.target = holder;

    holder.textView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_state_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarEventPropertyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    // The base clears the shared views after this subclass's field has been nulled.
    super.unbind();
  }
}
