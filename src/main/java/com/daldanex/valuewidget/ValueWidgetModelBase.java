package com.daldanex.valuewidget;

import com.daldanex.widget.WidgetModel2;

import org.immutables.value.Value;

/** Base of the immutable ValueWidgetViewModel. */
@Value.Immutable(copy = false)
abstract class ValueWidgetModelBase extends WidgetModel2
{
} //ValueWidgetModelBase
