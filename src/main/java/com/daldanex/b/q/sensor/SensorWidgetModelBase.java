package com.daldanex.b.q.sensor;

import com.daldanex.ui.widget.WidgetViewModel;

import org.immutables.value.Value;

/**
 * Immutables value type without copy methods. SensorWidgetViewModel extends it directly.
 */
@Value.Immutable(copy = false)
abstract class SensorWidgetModelBase extends WidgetViewModel {
}
