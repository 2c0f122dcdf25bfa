/*
 * Holds an immutable calendar event made of a translatable title, an optional location and start
 * and end timestamps. Instances come from of, which null-checks the required fields, or from the
 * with methods, which copy this event with one field replaced and return the same instance when
 * the new reference is identical. Equality and hashing cover all four fields, with a null location
 * equal to another null location and hashed as zero.
 */
package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/** Represents a calendar event. */
@ParametersAreNonnullByDefault
@Immutable
public final class CalendarEvent extends CalendarEventBase {

  private final Translatable title;
  @Nullable
  private final Translatable location;
  private final Timestamp startTime;
  private final Timestamp endTime;

  /**
   * Entry point for of: title, startTime and endTime must be non-null or a NullPointerException
   * naming the parameter is thrown, while location may be null.
   */
  private CalendarEvent(
      Translatable title, @Nullable Translatable location, Timestamp startTime, Timestamp endTime) {
    this.title = requireNonNull(title, "title");
    this.location = location;
    this.startTime = requireNonNull(startTime, "startTime");
    this.endTime = requireNonNull(endTime, "endTime");
  }

  /**
   * Copy path for the with methods; it repeats no null checks because the caller checks the
   * replaced value and the other values come from an already valid instance.
   */
  private CalendarEvent(
      CalendarEvent original,
      Translatable title,
      @Nullable Translatable location,
      Timestamp startTime,
      Timestamp endTime) {
    this.title = title;
    this.location = location;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  /**
   * @return event title
   */
  public Translatable getTitle() {
    return title;
  }

  /**
   * @return event location
   */
  @Nullable
  public Translatable getLocation() {
    return location;
  }

  /**
   * @return event start time
   */
  public Timestamp getStartTime() {
    return startTime;
  }

  /**
   * @return event end time
   */
  public Timestamp getEndTime() {
    return endTime;
  }

  public final CalendarEvent withTitle(Translatable title) {
    // Reference identity, not equals, decides the shortcut, so an equal but distinct title still
    // allocates a new event.
    if (this.title == title) return this;
    Translatable newValue = requireNonNull(title, "title");
    return new CalendarEvent(this, newValue, this.location, this.startTime, this.endTime);
  }

  /**
   * Unlike the other with methods, null is accepted here and clears the location.
   */
  public final CalendarEvent withLocation(@Nullable Translatable location) {
    if (this.location == location) return this;
    return new CalendarEvent(this, this.title, location, this.startTime, this.endTime);
  }

  public final CalendarEvent withStartTime(Timestamp startTime) {
    if (this.startTime == startTime) return this;
    Timestamp newValue = requireNonNull(startTime, "startTime");
    return new CalendarEvent(this, this.title, this.location, newValue, this.endTime);
  }

  public final CalendarEvent withEndTime(Timestamp endTime) {
    if (this.endTime == endTime) return this;
    Timestamp newValue = requireNonNull(endTime, "endTime");
    return new CalendarEvent(this, this.title, this.location, this.startTime, newValue);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof CalendarEvent)) return false;
    return matches((CalendarEvent) obj);
  }

  private boolean matches(CalendarEvent other) {
    return title.equals(other.title)
        && nullSafeEquals(location, other.location)
        && startTime.equals(other.startTime)
        && endTime.equals(other.endTime);
  }

  /**
   * Accumulates h = h * 33 + field hash starting at 5381, so a null location adds zero and only
   * multiplies the running value.
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + hashCodeOrZero(location);
    h += (h << 5) + startTime.hashCode();
    h += (h << 5) + endTime.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "CalendarEvent{"
        + "title=" + title
        + ", location=" + location
        + ", startTime=" + startTime
        + ", endTime=" + endTime
        + "}";
  }

  /**
   * Constructs a new instance.
   *
   * @param title event title
   * @param location event location
   * @param startTime event start time
   * @param endTime event end time
   */
  public static CalendarEvent of(
      Translatable title, @Nullable Translatable location, Timestamp startTime, Timestamp endTime) {
    return new CalendarEvent(title, location, startTime, endTime);
  }

  /**
   * The exception message is the parameter name, so a failure in of reports a name such as
   * startTime.
   */
  private static <T> T requireNonNull(T reference, String parameterName) {
    if (reference == null) {
      throw new NullPointerException(parameterName);
    } else {
      return reference;
    }
  }

  private static int hashCodeOrZero(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  private static boolean nullSafeEquals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
}
