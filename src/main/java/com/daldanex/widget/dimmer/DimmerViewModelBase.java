/*
 * Immutables value definition for the dimmer model as a WidgetModel2, with copy methods turned
 * off.
 */
package com.daldanex.widget.dimmer;

import com.daldanex.widget.WidgetModel2;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class DimmerViewModelBase extends WidgetModel2 {
}
