/*
 * Editor row for a numeric property that shows values with String.valueOf and parses typed text
 * into a Double. It hooks onStateChanged to keep the edit field on a signed decimal keyboard.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.text.InputType;
import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;
import com.daldanex.config2.NumberFormatter;

import javax.annotation.Nullable;

class NumberPropertyViewHolder extends SimplePropertyViewHolder {

  private final NumberFormatter settings;

  NumberPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, Number.class, component);
    settings = component.getNumberFormatter();
  }

  @Override
  void onStateChanged(WidgetEditorPropertyViewModel state) {
    super.onStateChanged(state);
    // The input type is set after the base handler on each onStateChanged call, so the field keeps
    // accepting signs and decimal points.
    editTextView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
  }

  @Override
  @Nullable
  Object parseValue(String text) {
    return parseNumber(text);
  }

  @Override
  String format(Object value) {
    return formatNumber((Number) value);
  }

  String formatNumber(Number number) {
    // String.valueOf uses the Number's own text form, so a Double of 5 shows as "5.0".
    return String.valueOf(number);
  }

  @Nullable
  Number parseNumber(String text) {
    // An empty field maps to 0.0 rather than null; any other text goes through Double.parseDouble,
    // which throws NumberFormatException for text like "1.2.3".
    if (!text.isEmpty()) {
      return Double.parseDouble(text);
    } else {
      return 0.0;
    }
  }
}
