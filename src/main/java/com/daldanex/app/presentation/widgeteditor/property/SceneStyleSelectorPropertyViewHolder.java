/*
 * A selector row for a SceneStyle property; all behaviour comes from SelectorPropertyViewHolder,
 * which gets SceneStyle.class as the value type.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.SceneStyle;

class SceneStyleSelectorPropertyViewHolder extends SelectorPropertyViewHolder<SceneStyle> {
    SceneStyleSelectorPropertyViewHolder(ViewGroup parent, ComponentProvider appComponent) {
        super(parent, SceneStyle.class, appComponent);
    }
}
