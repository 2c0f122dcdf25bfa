/*
 * Editor row for a PollInterval property; everything comes from SelectorPropertyViewHolder, which
 * receives PollInterval.class as its value class.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.PollInterval;

class IntervalPropertyViewHolder extends SelectorPropertyViewHolder<PollInterval> {

  IntervalPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, PollInterval.class, component);
  }
}
