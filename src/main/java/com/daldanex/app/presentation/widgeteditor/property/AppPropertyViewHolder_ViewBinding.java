/*
 * Extends the base property holder binding with the state text view for an AppPropertyViewHolder.
 * The base constructor binds its views first, then this class binds textView. unbind clears
 * textView before delegating to the base, and a second unbind throws.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class AppPropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private AppPropertyViewHolder target;

  public AppPropertyViewHolder_ViewBinding(AppPropertyViewHolder holder, View source) {
    super(holder, source);

    // Keeping a separate typed target lets this class detect its own repeated unbind.
    this.target = holder;

    holder.textView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_state_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    AppPropertyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    // The base unbind runs last, after this class has checked and cleared its own field.
    super.unbind();
  }
}
