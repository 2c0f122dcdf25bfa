/*
 * Immutables value-type declaration; ShutterWidgetViewModel extends it to become a WidgetModel2.
 */
package com.daldanex.shutter;

import com.daldanex.widget.WidgetModel2;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class AbstractShutterWidgetViewModel extends WidgetModel2 {

}
