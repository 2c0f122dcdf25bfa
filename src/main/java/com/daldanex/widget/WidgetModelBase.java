/*
 * Defines the widget model: the id is derived from the widget and excluded from equality, hashing
 * and toString.
 */
package com.daldanex.widget;

import com.daldanex.core.BaseModel;
import com.daldanex.config3.Widget;

import org.immutables.value.Value;

@Value.Immutable
abstract class WidgetModelBase extends BaseModel {
  @Value.Auxiliary
  @Value.Derived
  protected String getWidgetId() {
    return getWidget().getId();
  }

  protected abstract Widget getWidget();
}
