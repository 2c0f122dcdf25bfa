package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.EntityType;

/**
 * A selector row whose value class is EntityType.
 */
class RoomElementTypePropertyViewHolder extends SelectorPropertyViewHolder<EntityType> {

  RoomElementTypePropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, EntityType.class, component);
  }
}
