/*
 * Fills the five text views of CalendarWidgetAdapter.ViewHolder from a row's item view, and clears
 * them on unbind. The binding must run before bindEvent, which writes to all five views without
 * null checks.
 */
package com.daldanex.app.presentation.widget.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class CalendarWidgetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CalendarWidgetAdapter.ViewHolder target;

  public CalendarWidgetAdapter$ViewHolder_ViewBinding(CalendarWidgetAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup needs the id to be in the row layout as a TextView. The quoted field name
    // appears in the failure message.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.widget_calendar_event_title_text, "field 'titleTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.widget_calendar_event_time_text, "field 'timeTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.widget_calendar_event_location_text, "field 'locationTextView'", TextView.class);
    target.dayTextView = Utils.findRequiredViewAsType(source, R.id.widget_calendar_event_day_text, "field 'dayTextView'", TextView.class);
    target.weekdayTextView = Utils.findRequiredViewAsType(source, R.id.widget_calendar_event_weekday_text, "field 'weekdayTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarWidgetAdapter.ViewHolder target = this.target;
    // A null target means the bindings were already released, so a repeated unbind throws rather
    // than touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.timeTextView = null;
    target.locationTextView = null;
    target.dayTextView = null;
    target.weekdayTextView = null;
  }
}
