/*
 * Editor row for a MapType property; everything comes from SelectorPropertyViewHolder, which
 * receives MapType.class as its value class.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.MapType;

class MapTypePropertyViewHolder extends SelectorPropertyViewHolder<MapType> {

  MapTypePropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, MapType.class, component);
  }
}
