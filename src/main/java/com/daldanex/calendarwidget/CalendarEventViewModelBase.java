/*
 * Declares the eight accessors that CalendarEventViewModel implements and that its Builder's from
 * copies. Only getLocation may return null. The class is annotated as an Immutables value without
 * copy methods.
 */
package com.daldanex.calendarwidget;

import com.daldanex.widget.WidgetModel2;
import com.daldanex.model.Translatable;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class CalendarEventViewModelBase extends WidgetModel2 {

  public abstract Translatable getTitle();

  @Nullable
  public abstract Translatable getLocation();

  public abstract Translatable getTime();

  public abstract Translatable getDay();

  public abstract Translatable getWeekday();

  public abstract boolean isFirstOfDay();

  public abstract boolean isAllDay();

  public abstract long getTimestamp();
}
