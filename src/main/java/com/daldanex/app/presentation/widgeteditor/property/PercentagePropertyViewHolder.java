/*
 * Editor row that shows a Brightness as a whole-number percentage, e.g. an intValue of 75 becomes
 * "75%". Parsing returns null for every input, so typed text never produces a value.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.Brightness;

import javax.annotation.Nullable;

class PercentagePropertyViewHolder extends SimplePropertyViewHolder {

  PercentagePropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, Brightness.class, component);
  }

  @Override
  @Nullable
  Object parseValue(String text) {
    return parsePercentage(text);
  }

  @Override
  String format(Object value) {
    return formatPercentage((Brightness) value);
  }

  String formatPercentage(Brightness brightness) {
    return brightness.intValue() + "%";
  }

  // Percentages are not parsed from text input
  @Nullable
  Brightness parsePercentage(String text) {
    return null;
  }
}
