/*
 * Immutable value for one calendar entry: title, optional location, formatted time, day, weekday,
 * first-of-day and all-day flags, and the entry's timestamp. Instances come only from the Builder,
 * which tracks seven required attributes in a bit mask and fails build until each is set. Location
 * may stay null. The Builder's from copies an existing instance so that one field can be changed,
 * as the presenter does to set firstOfDay. equals, hashCode and toString cover all eight fields,
 * and a null location is equal only to another null.
 */
package com.daldanex.calendarwidget;

import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class CalendarEventViewModel extends CalendarEventViewModelBase {
  private final Translatable title;
  /**
   * This is the only nullable field, so equality and hashing go through objectEquals and
   * hashCodeOf.
   */
  @Nullable
  private final Translatable location;
  private final Translatable time;
  private final Translatable day;
  private final Translatable weekday;
  private final boolean firstOfDay;
  private final boolean allDay;
  private final long timestamp;

  /**
   * Only build() calls this, after the init check, so the non-nullable fields are set and the
   * primitives hold the values passed to their setters.
   */
  private CalendarEventViewModel(Builder builder) {
    title = builder.title;
    location = builder.location;
    time = builder.time;
    day = builder.day;
    weekday = builder.weekday;
    firstOfDay = builder.firstOfDay;
    allDay = builder.allDay;
    timestamp = builder.timestamp;
  }

  @Override
  public Translatable getTitle() {
    return title;
  }

  @Override
  @Nullable
  public Translatable getLocation() {
    return location;
  }

  @Override
  public Translatable getTime() {
    return time;
  }

  @Override
  public Translatable getDay() {
    return day;
  }

  @Override
  public Translatable getWeekday() {
    return weekday;
  }

  @Override
  public boolean isFirstOfDay() {
    return firstOfDay;
  }

  @Override
  public boolean isAllDay() {
    return allDay;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof CalendarEventViewModel && equalTo((CalendarEventViewModel) another);
  }

  private boolean equalTo(CalendarEventViewModel another) {
    // Flags and timestamp compare by value, and location compares in a null-tolerant way.
    return title.equals(another.title) && objectEquals(location, another.location) && time.equals(another.time)
        && day.equals(another.day) && weekday.equals(another.weekday) && firstOfDay == another.firstOfDay
        && allDay == another.allDay && timestamp == another.timestamp;
  }

  @Override
  public int hashCode() {
    // Uses the same h*33 + field scheme as the other view models. The booleans map to 1231 or 1237
    // as Boolean.hashCode does. The long timestamp folds its high 32 bits into the low ones by
    // XOR, as Long.hashCode does; for example, a timestamp of 1L << 32 contributes 1.
    int h = 172192 + title.hashCode() + 5381;
    int h1 = h + ((h << 5) + hashCodeOf(location));
    int h2 = h1 + ((h1 << 5) + time.hashCode());
    int h3 = h2 + ((h2 << 5) + day.hashCode());
    int h4 = h3 + ((h3 << 5) + weekday.hashCode());
    int h5 = h4 + ((h4 << 5) + (firstOfDay ? 1231 : 1237));
    int h6 = h5 + ((h5 << 5) + (allDay ? 1231 : 1237));
    return h6 + ((h6 << 5) + (int) (timestamp ^ timestamp >>> 32));
  }

  @Override
  public String toString() {
    return "CalendarEventViewModel{title=" + title + ", location=" + location + ", time=" + time + ", day=" + day
        + ", weekday=" + weekday + ", firstOfDay=" + firstOfDay + ", allDay=" + allDay + ", timestamp=" + timestamp
        + "}";
  }

  public static Builder builder() {
    return new Builder();
  }

  private static <T> T requireNonNull(T value, String name) {
    if (value == null) {
      throw new NullPointerException(name);
    }
    return value;
  }

  /**
   * Used only for location; null hashes to 0.
   */
  private static int hashCodeOf(Object value) {
    return value != null ? value.hashCode() : 0;
  }

  private static boolean objectEquals(Object first, Object second) {
    // True when both are the same reference or both are null. Otherwise it delegates to
    // first.equals, and a null first with a non-null second gives false.
    return first == second || first != null && first.equals(second);
  }

  @NotThreadSafe
  static final class Builder {
    @Nullable
    private Translatable title;
    @Nullable
    private Translatable location;
    @Nullable
    private Translatable time;
    @Nullable
    private Translatable day;
    @Nullable
    private Translatable weekday;
    private boolean firstOfDay;
    private boolean allDay;
    private long timestamp;
    // One bit per required attribute that has not been set yet.
    private long initBits = 127L;

    private Builder() {}

    /**
     * A public overload that narrows the argument type and delegates to the base-typed from.
     */
    public final Builder from(CalendarEventViewModel instance) {
      return from((CalendarEventViewModelBase) instance);
    }

    /**
     * Copies every accessor of instance into this builder, which clears all seven bits. A null
     * location is skipped, so any location already set on this builder stays in place.
     */
    final Builder from(CalendarEventViewModelBase instance) {
      CalendarEventViewModel.requireNonNull(instance, "instance");
      setTitle(instance.getTitle());
      Translatable location = instance.getLocation();
      if (location != null) {
        setLocation(location);
      }
      setTime(instance.getTime());
      setDay(instance.getDay());
      setWeekday(instance.getWeekday());
      setFirstOfDay(instance.isFirstOfDay());
      setAllDay(instance.isAllDay());
      setTimestamp(instance.getTimestamp());
      return this;
    }

    public final Builder setTitle(Translatable title) {
      this.title = CalendarEventViewModel.requireNonNull(title, "title");
      initBits &= ~1L;
      return this;
    }

    /**
     * Accepts null and clears no bit, so build never requires it.
     */
    public final Builder setLocation(@Nullable Translatable location) {
      this.location = location;
      return this;
    }

    public final Builder setTime(Translatable time) {
      this.time = CalendarEventViewModel.requireNonNull(time, "time");
      initBits &= ~2L;
      return this;
    }

    public final Builder setDay(Translatable day) {
      this.day = CalendarEventViewModel.requireNonNull(day, "day");
      initBits &= ~4L;
      return this;
    }

    public final Builder setWeekday(Translatable weekday) {
      this.weekday = CalendarEventViewModel.requireNonNull(weekday, "weekday");
      initBits &= ~8L;
      return this;
    }

    /**
     * Primitive setters also clear a bit: false or 0 counts as set only after the setter has been
     * called.
     */
    public final Builder setFirstOfDay(boolean firstOfDay) {
      this.firstOfDay = firstOfDay;
      initBits &= ~0x10L;
      return this;
    }

    public final Builder setAllDay(boolean allDay) {
      this.allDay = allDay;
      initBits &= ~0x20L;
      return this;
    }

    public final Builder setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      initBits &= ~0x40L;
      return this;
    }

    public CalendarEventViewModel build() {
      // Example: if only setTitle and setLocation ran, initBits is 126, and the message lists
      // [time, day, weekday, firstOfDay, allDay, timestamp].
      if (initBits != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new CalendarEventViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 1L) != 0L) {
        attributes.add("title");
      }
      if ((initBits & 2L) != 0L) {
        attributes.add("time");
      }
      if ((initBits & 4L) != 0L) {
        attributes.add("day");
      }
      if ((initBits & 8L) != 0L) {
        attributes.add("weekday");
      }
      if ((initBits & 0x10L) != 0L) {
        attributes.add("firstOfDay");
      }
      if ((initBits & 0x20L) != 0L) {
        attributes.add("allDay");
      }
      if ((initBits & 0x40L) != 0L) {
        attributes.add("timestamp");
      }
      return "Cannot build CalendarEventViewModel, some of required attributes are not set " + attributes;
    }
  }
}
