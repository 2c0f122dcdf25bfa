package com.daldanex.app.presentation.widgeteditor.property;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daldanex.beta.R;

/**
 * Binds the state text view on top of the shared frame. The sensor state and thermostat fan and
 * mode holders have no binding of their own and use this one.
 */
public class StatePropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private StatePropertyViewHolder target;

  public StatePropertyViewHolder_ViewBinding(StatePropertyViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_state_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    StatePropertyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    super.unbind();
  }
}
