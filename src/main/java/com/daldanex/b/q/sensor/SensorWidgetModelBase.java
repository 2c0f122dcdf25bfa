/*
 * Immutables-annotated abstract base for the sensor view model, with copy methods disabled.
 */
package com.daldanex.b.q.sensor;

import com.daldanex.widget.WidgetModel2;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class SensorWidgetModelBase extends WidgetModel2 {
}
