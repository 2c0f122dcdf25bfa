/*
 * Immutable base for weather widget view models, declared without copy methods.
 */
package com.daldanex.widget;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class WeatherWidgetBase extends WidgetModel2 {
}
