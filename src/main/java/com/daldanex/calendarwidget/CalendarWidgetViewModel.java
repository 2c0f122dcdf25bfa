/*
 * Immutable holder for the ordered list of calendar entries. The Builder collects non-null entries
 * into a mutable list, and construction copies them into an unmodifiable list, so later builder
 * changes do not affect a built model. Equality and hashing use the list alone.
 */
package com.daldanex.calendarwidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class CalendarWidgetViewModel extends CalendarWidgetViewModelBase {
  private final List<CalendarEventViewModel> events;

  private CalendarWidgetViewModel(CalendarWidgetViewModel.Builder builder) {
    // With clone true the builder's list is copied, so the builder can be reused or changed
    // without altering this model.
    events = createUnmodifiableList(true, builder.events);
  }

  public List<CalendarEventViewModel> getEvents() {
    return events;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof CalendarWidgetViewModel && equalTo((CalendarWidgetViewModel) another);
  }

  private boolean equalTo(CalendarWidgetViewModel another) {
    return events.equals(another.events);
  }

  @Override
  public int hashCode() {
    // Applies the same constant and seed as the other view models to the list's hash.
    return 172192 + events.hashCode() + 5381;
  }

  @Override
  public String toString() {
    return "CalendarWidgetViewModel{events=" + events + "}";
  }

  public static CalendarWidgetViewModel.Builder builder() {
    return new CalendarWidgetViewModel.Builder();
  }

  private static <T> T requireNonNull(T value, String name) {
    if (value == null) {
      throw new NullPointerException(name);
    }
    return value;
  }

  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Empty and single-element lists use the Collections forms, and larger lists are wrapped
    // read-only.
    switch (list.size()) {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(list.get(0));
      default:
        if (clone) {
          return Collections.unmodifiableList(new ArrayList<>(list));
        }
        if (list instanceof ArrayList) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }

  @NotThreadSafe
  static final class Builder {
    private List<CalendarEventViewModel> events = new ArrayList<>();

    private Builder() {}

    public final CalendarWidgetViewModel.Builder setEvents(Iterable<? extends CalendarEventViewModel> elements) {
      // Replaces any entries added earlier, whereas addAllEvents appends.
      events.clear();
      return addAllEvents(elements);
    }

    public final CalendarWidgetViewModel.Builder addAllEvents(Iterable<? extends CalendarEventViewModel> elements) {
      for (CalendarEventViewModel element : elements) {
        // A null element throws NullPointerException with the message events element. Elements
        // before it stay in the list.
        events.add(CalendarWidgetViewModel.requireNonNull(element, "events element"));
      }
      return this;
    }

    public CalendarWidgetViewModel build() {
      return new CalendarWidgetViewModel(this);
    }
  }
}
