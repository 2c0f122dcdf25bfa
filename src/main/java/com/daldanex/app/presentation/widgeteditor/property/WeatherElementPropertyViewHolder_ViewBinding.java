/*
 * ButterKnife binding for WeatherElementPropertyViewHolder. It runs the base binding, then assigns
 * the state text view to the holder. Unbind clears it before calling the base unbind and throws
 * IllegalStateException if repeated.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class WeatherElementPropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private WeatherElementPropertyViewHolder target;

  public WeatherElementPropertyViewHolder_ViewBinding(WeatherElementPropertyViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_state_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherElementPropertyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    super.unbind();
  }
}
