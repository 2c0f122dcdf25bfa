/*
 * Editor row for a ClockStyle property; everything comes from SelectorPropertyViewHolder, which
 * receives ClockStyle.class as its value class.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.ClockStyle;

class ClockStylePropertyViewHolder extends SelectorPropertyViewHolder<ClockStyle> {

  ClockStylePropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, ClockStyle.class, component);
  }
}
