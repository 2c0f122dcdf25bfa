package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.Rotation;

/**
 * A selector row whose value class is Rotation.
 */
class RotationPropertyViewHolder extends SelectorPropertyViewHolder<Rotation> {

  RotationPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, Rotation.class, component);
  }
}
