/*
 * Editor row for a ScaleMode property; everything comes from SelectorPropertyViewHolder, which
 * receives ScaleMode.class as its value class.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.ScaleMode;

class ImageScaleTypePropertyViewHolder extends SelectorPropertyViewHolder<ScaleMode> {

  ImageScaleTypePropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, ScaleMode.class, component);
  }
}
