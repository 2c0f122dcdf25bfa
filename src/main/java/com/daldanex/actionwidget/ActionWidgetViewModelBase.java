/*
 * Empty abstract base of ActionWidgetViewModel, annotated as an Immutables value without copy
 * methods.
 */
package com.daldanex.actionwidget;

import com.daldanex.widget.WidgetModel2;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class ActionWidgetViewModelBase extends WidgetModel2 {

}
