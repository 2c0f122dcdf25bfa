/*
 * Empty abstract base of CalendarWidgetViewModel, annotated as an Immutables value without copy
 * methods.
 */
package com.daldanex.calendarwidget;

import com.daldanex.widget.WidgetModel2;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class CalendarWidgetViewModelBase extends WidgetModel2 {

}
