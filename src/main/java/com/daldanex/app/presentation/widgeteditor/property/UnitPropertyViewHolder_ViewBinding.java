/*
 * ButterKnife binding for UnitPropertyViewHolder. It runs the base binding first, then assigns the
 * state text view to the holder. Unbind nulls that field, then calls the base unbind; a second
 * unbind throws IllegalStateException.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class UnitPropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private UnitPropertyViewHolder target;

  public UnitPropertyViewHolder_ViewBinding(UnitPropertyViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_state_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    UnitPropertyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    super.unbind();
  }
}
