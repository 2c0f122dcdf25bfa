/*
 * Read-only row for a WeatherCondition. showValue sets the row icon from the condition's icon and
 * the text from its translatable scale, both resolved through the base helpers. The unknown state
 * only replaces the text and leaves the last icon in place.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.WeatherCondition;
import com.daldanex.beta.R;

class WeatherConditionPropertyViewHolder extends WidgetPropertyViewHolder {

  WeatherConditionPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(R.layout.widget_editor_property_state, parent, WeatherCondition.class, component);
  }

  @BindView(R.id.widget_editor_property_state_text)
  TextView textView;

  @Override
  void showValue(Object value) {
    showCondition((WeatherCondition) value);
  }

  void showCondition(WeatherCondition condition) {
    // This overwrites the icon that bindState set from the property model, so the condition's own
    // icon wins.
    iconImageView.setImageResource(resolveIconResource(condition.getIcon()));
    textView.setText(resolveText(condition.getScale()));
  }

  @Override
  void showUnknownState() {
    textView.setText(R.string.state_unknown);
  }

}
