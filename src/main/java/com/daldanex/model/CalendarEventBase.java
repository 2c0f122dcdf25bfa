package com.daldanex.model;

import org.immutables.value.Value;

/** Represents a calendar event. */
@Value.Immutable
abstract class CalendarEventBase {

  /**
   * Constructs a new instance.
   *
   * @param title event title
   * @param startTime event start time
   * @param endTime event end time
   */
  public static CalendarEvent createWithoutLocation(
      Translatable title, Timestamp startTime, Timestamp endTime) {
    // Same as of() with a null location, so getLocation() returns null for the result.
    return CalendarEvent.of(title, null, startTime, endTime);
  }
}
