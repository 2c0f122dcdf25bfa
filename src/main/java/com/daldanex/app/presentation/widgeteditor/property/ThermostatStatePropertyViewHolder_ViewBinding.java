/*
 * ButterKnife binding for ThermostatStatePropertyViewHolder. After the base binding wires the
 * shared row views, it finds the state text view and assigns it to the holder. Unbind clears that
 * field before the base unbind, and a second unbind throws IllegalStateException.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class ThermostatStatePropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private ThermostatStatePropertyViewHolder target;

  public ThermostatStatePropertyViewHolder_ViewBinding(ThermostatStatePropertyViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_state_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ThermostatStatePropertyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    super.unbind();
  }
}
