/*
 * Immutable-value base type that the media widget view model extends.
 */
package com.daldanex.mediawidget;

import com.daldanex.widget.WidgetModel2;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class AbstractMediaWidgetViewModel extends WidgetModel2 {

}
