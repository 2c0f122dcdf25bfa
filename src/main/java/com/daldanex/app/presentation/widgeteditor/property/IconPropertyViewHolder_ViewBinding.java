/*
 * Binds the state text view for an IconPropertyViewHolder in addition to the base property views.
 * unbind clears it, then delegates to the base, and it throws if it was already called.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class IconPropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private IconPropertyViewHolder target;

  public IconPropertyViewHolder_ViewBinding(IconPropertyViewHolder holder, View source) {
    super(holder, source);

    this.target = holder;

    // The lookup throws if the layout lacks the state text id or if that view is not a TextView.
    holder.textView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_state_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    IconPropertyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    // The base unbind runs last, once this class has released its field.
    super.unbind();
  }
}
