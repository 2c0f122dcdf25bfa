/*
 * Immutables-annotated abstract base for the scene view model, with copy methods disabled.
 */
package com.daldanex.b.q.scene;

import com.daldanex.widget.WidgetModel2;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class SceneWidgetModelBase extends WidgetModel2 {
}
