package com.daldanex.widget;

import org.immutables.value.Value;

/**
 * Clock widget view-model.
 */
@Value.Immutable(copy = false)
abstract class ClockWidgetViewModelBase extends WidgetModel2 {
}
