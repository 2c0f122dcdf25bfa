/*
 * Binds the state text view for a ColorPropertyViewHolder on top of the base property binding.
 * unbind nulls textView, then delegates to the base, and it refuses a second call with
 * IllegalStateException.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class ColorPropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private ColorPropertyViewHolder target;

  public ColorPropertyViewHolder_ViewBinding(ColorPropertyViewHolder holder, View source) {
    super(holder, source);

    this.target = holder;

    // The lookup is required, so the color layout must contain the state text id.
    holder.textView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_state_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ColorPropertyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    // The base unbind runs after this class's own check and field clearing.
    super.unbind();
  }
}
