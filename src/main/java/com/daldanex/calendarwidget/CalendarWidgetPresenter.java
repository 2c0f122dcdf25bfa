/*
 * Turns a Widget's calendarEvents property into a sorted list of per-day entries. Each event
 * yields one entry on its start day and one more for every following day it reaches. Each entry
 * carries formatted time, day-of-month and weekday text. The list is sorted by timestamp with
 * all-day entries first on ties, and then the first entry of each day is rebuilt with firstOfDay
 * set. Day arithmetic uses Calendar in the default time zone, and text goes through the injected
 * DateFormatter.
 */
package com.daldanex.calendarwidget;

import com.daldanex.widget.WidgetMapper;
import com.daldanex.config3.Widget;
import com.daldanex.model.CalendarEvent;
import com.daldanex.model.CustomText;
import com.daldanex.model.Timestamp;
import com.daldanex.model.Translatable;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.WidgetProperties;
import com.daldanex.config2.DateFormatter;
import com.daldanex.config2.PageNamer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class CalendarWidgetPresenter extends WidgetMapper {

  private final DateFormatter formatter;

  public CalendarWidgetPresenter(DateFormatter formatter, PageNamer pageNamer) {
    super(pageNamer);
    this.formatter = formatter;
  }

  @Override
  public CalendarWidgetViewModel createViewModel(Widget model) {
    return CalendarWidgetViewModel
        .builder()
        .setEvents(createEvents(model.getValues(WidgetProperties.calendarEvents)))
        .build();
  }

  /**
   * Day and weekday are formatted from timestamp, but the time range comes from the event's own
   * start and end. A continuation entry that is not all-day therefore shows the full range.
   */
  private CalendarEventViewModel createEvent(CalendarEvent event, boolean isAllDay, long timestamp) {
    return CalendarEventViewModel
        .builder()
        .setTitle(event.getTitle())
        .setLocation(event.getLocation())
        .setTime(formatRange(event.getStartTime(), event.getEndTime(), isAllDay))
        .setDay(CustomText.of(formatDayOfMonth(timestamp)))
        .setWeekday(CustomText.of(formatDate(timestamp)))
        .setFirstOfDay(false)
        .setAllDay(isAllDay)
        .setTimestamp(timestamp)
        .build();
  }

  private List<CalendarEventViewModel> createEvents(List<CalendarEvent> events) {
    List<CalendarEventViewModel> list = new ArrayList<>();
    for (CalendarEvent event : events) {
      long start = event.getStartTime().getValue();
      long end = event.getEndTime().getValue();

      // isMidnight ignores milliseconds, so 00:00:00.500 still counts as midnight.
      boolean isAllDay = isMidnight(start) && isMidnight(end);
      // Counts day boundaries by dayIndex. An end exactly at midnight falls on the next day.
      // An all-day event ends at the midnight after its last day, so that day is not counted.
      int spanDays = dayIndex(end) - dayIndex(start) - (isAllDay ? 1 : 0);
      // Example: Mon 10:00 to Wed 12:00 gives spanDays 2. Mon 00:00 to Wed 00:00 is all-day with
      // spanDays 1, which covers Mon and Tue.
      list.add(createEvent(event, isAllDay, start));

      // Events spanning several days get one entry per following day, starting at midnight.
      if (spanDays > 0) {
        // Walks forward from the start day in local time. Resetting to midnight after each add
        // keeps every continuation entry at the start of its day.
        Calendar timestamp = Calendar.getInstance();
        timestamp.setTimeInMillis(start);
        // For Mon 10:00 to Wed 12:00, Tue is marked all-day (idx 0 < 1), while Wed keeps false and
        // shows the 10:00 – 12:00 range.
        for (int idx = 0; idx < spanDays; idx++) {
          timestamp.add(Calendar.DAY_OF_MONTH, 1);
          timestamp.set(Calendar.HOUR_OF_DAY, 0);
          timestamp.set(Calendar.MINUTE, 0);
          timestamp.set(Calendar.SECOND, 0);
          timestamp.set(Calendar.MILLISECOND, 0);
          // Fully covered days are marked all-day, and the entry for the last day keeps the
          // event's flag.
          list.add(createEvent(event, isAllDay || idx < spanDays - 1, timestamp.getTimeInMillis()));
        }
      }
    }

    // On equal timestamps, Boolean.compare with right before left sorts all-day entries ahead of
    // timed ones.
    Collections.sort(list, (left, right) -> {
      int cmp = Long.compare(left.getTimestamp(), right.getTimestamp());
      return cmp == 0 ? Boolean.compare(right.isAllDay(), left.isAllDay()) : cmp;
    });

    // Mark the first entry of each day.
    int lastDay = 0;
    // The list is sorted, so a day index above the last marked one means a new day. Starting at 0
    // marks the first entry, because dayIndex is at least 1 from year 1 on.
    for (int idx = 0; idx < list.size(); idx++) {
      CalendarEventViewModel event = list.get(idx);
      int day = dayIndex(event.getTimestamp());
      if (day > lastDay) {
        // Entries are immutable, so the entry is replaced by a copy with firstOfDay true.
        list.set(idx, CalendarEventViewModel.builder().from(event).setFirstOfDay(true).build());
        lastDay = day;
      }
    }

    return list;
  }

  private Translatable formatRange(Timestamp start, Timestamp end, boolean isAllDayEvent) {
    // All-day entries show the ALL_DAY label instead of a time range.
    return isAllDayEvent
        ? PropertyLabel.ALL_DAY
        : CustomText.of(formatTime(start.getValue()) + " – " + formatTime(end.getValue()));
  }

  private String formatTime(long timestamp) {
    return formatter.formatDate(new Date(timestamp), DateFormatter.TimeStyle.SHORT, DateFormatter.DateStyle.NONE);
  }

  private String formatDayOfMonth(long timestamp) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timestamp);
    return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
  }

  private String formatDate(long timestamp) {
    return formatter.formatDate(new Date(timestamp), DateFormatter.SimpleStyle.SHORT);
  }

  /**
   * Only differences and comparisons are used. Days are counted from year 1 with Gregorian leap years.
   */
  private int dayIndex(long timestamp) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timestamp);
    int year = calendar.get(Calendar.YEAR) - 1;
    // Example: 1 January of year 2 gives year = 1, so 365 + 0 - 0 + 0 + 1 = 366, which is 365 days
    // after year 1's index of 1.
    return year * 365 + year / 4 - year / 100 + year / 400 + calendar.get(Calendar.DAY_OF_YEAR);
  }

  /**
   * Precision is to the second; milliseconds are not checked.
   */
  private boolean isMidnight(long timestamp) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timestamp);
    return calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0;
  }
}
