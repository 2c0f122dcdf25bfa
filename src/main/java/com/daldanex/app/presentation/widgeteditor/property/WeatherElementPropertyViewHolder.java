/*
 * Read-only row for a WeatherElements value. The icon comes from the element. The text is the
 * number, formatted to the element type's precision, joined with the unit hint through the type's
 * format pattern.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.config2.WidgetLabelProvider;
import com.daldanex.model.WeatherElements;
import com.daldanex.model.WeatherElementType;
import com.daldanex.beta.R;

class WeatherElementPropertyViewHolder extends WidgetPropertyViewHolder {

  WeatherElementPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(R.layout.widget_editor_property_state, parent, WeatherElements.class, component);
  }

  @BindView(R.id.widget_editor_property_state_text)
  TextView textView;

  @Override
  void showValue(Object value) {
    showElement((WeatherElements) value);
  }

  void showElement(WeatherElements element) {
    iconImageView.setImageResource(resolveIconResource(element.getIcon()));

    // A null reading shows the unknown string, but the icon above is still updated.
    if (element.getValue() != null) {
      WeatherElementType metric = element.getType();
      // Precision comes from the element type, so each kind of reading is rounded to its own
      // number of digits.
      String value = component.getNumberFormatter().formatNumber(element.getValue(), metric.getPrecision());

      WidgetLabelProvider weatherHelper = component.getCountHelper();
      String unit = weatherHelper.hintOf(element.getUnit());

      // The pattern receives the formatted value first and the unit hint second, e.g. a pattern
      // "%s %s" with "21.5" and "x" gives "21.5 x".
      textView.setText(String.format(metric.getFormat(), value, unit));
    } else {
      textView.setText(R.string.state_unknown);
    }
  }

  @Override
  void showUnknownState() {
    textView.setText(R.string.state_unknown);
  }

}
