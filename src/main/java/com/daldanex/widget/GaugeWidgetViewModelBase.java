package com.daldanex.widget;

import org.immutables.value.Value;

/**
 * Gauge view-model.
 */
@Value.Immutable(copy = false)
abstract class GaugeWidgetViewModelBase extends WidgetModel2 {
}
