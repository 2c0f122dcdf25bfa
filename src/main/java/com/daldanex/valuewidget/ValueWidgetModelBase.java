package com.daldanex.valuewidget;

import com.daldanex.core.widget.WidgetViewModel;

import org.immutables.value.Value;

/** Base of the immutable ValueWidgetViewModel. */
@Value.Immutable(copy = false)
abstract class ValueWidgetModelBase extends WidgetViewModel
{
} //ValueWidgetModelBase
