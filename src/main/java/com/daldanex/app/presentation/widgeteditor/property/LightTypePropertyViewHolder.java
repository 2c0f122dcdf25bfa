/*
 * Editor row for a LightType property; everything comes from SelectorPropertyViewHolder, which
 * receives LightType.class as its value class.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.LightType;

class LightTypePropertyViewHolder extends SelectorPropertyViewHolder<LightType> {

  LightTypePropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, LightType.class, component);
  }
}
