/*
 * ButterKnife binding for WeatherConditionPropertyViewHolder. It runs the base binding, then
 * assigns the state text view to the holder. Unbind clears that field before the base unbind, and
 * a second call throws IllegalStateException.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class WeatherConditionPropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private WeatherConditionPropertyViewHolder target;

  public WeatherConditionPropertyViewHolder_ViewBinding(WeatherConditionPropertyViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_state_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherConditionPropertyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    super.unbind();
  }
}
