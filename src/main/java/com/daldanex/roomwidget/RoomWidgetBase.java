/*
 * Empty abstract base placing room widget view models under WidgetModel2, annotated for
 * Immutables.
 */
package com.daldanex.roomwidget;

import com.daldanex.widget.WidgetModel2;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class RoomWidgetBase extends WidgetModel2 {
}
