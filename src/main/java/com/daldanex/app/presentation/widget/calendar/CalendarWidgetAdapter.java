/*
 * Lists calendar events in a RecyclerView, one row per CalendarEventViewModel. The constructor
 * registers the row layout and holder factory for that model type. Each holder formats the event's
 * fields through the shared PageNamer and hides the location, day and weekday views when they have
 * nothing to show.
 */
package com.daldanex.app.presentation.widget.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.support.view.RecyclerViewAdapter;
import com.daldanex.beta.R;
import com.daldanex.config2.PageNamer;
import com.daldanex.calendarwidget.CalendarEventViewModel;

public final class CalendarWidgetAdapter extends RecyclerViewAdapter<CalendarEventViewModel> {

  CalendarWidgetAdapter(PageNamer formatter) {
    this.formatter = formatter;
    // Only CalendarEventViewModel items have a registered row, which pairs them with
    // widget_calendar_event and the ViewHolder constructor.
    registerViewType(CalendarEventViewModel.class, R.layout.widget_calendar_event, ViewHolder::new);
  }

  private final PageNamer formatter;


  /**
   * It is an inner class rather than a static one, so bindEvent can reach the adapter's formatter.
   */
  final class ViewHolder extends ItemViewHolder {
    ViewHolder(View itemView) { super(itemView); }

    @BindView(R.id.widget_calendar_event_title_text) TextView titleTextView;
    @BindView(R.id.widget_calendar_event_time_text) TextView timeTextView;
    @BindView(R.id.widget_calendar_event_location_text) TextView locationTextView;
    @BindView(R.id.widget_calendar_event_day_text) TextView dayTextView;
    @BindView(R.id.widget_calendar_event_weekday_text) TextView weekdayTextView;

    @Override
    protected void bind(Object item) {
      // The cast is unchecked, so an item of any other type throws ClassCastException here.
      bindEvent((CalendarEventViewModel) item);
    }

    protected void bindEvent(CalendarEventViewModel state) {
      titleTextView.setText(formatter.pageName(state.getTitle()));
      timeTextView.setText(formatter.pageName(state.getTime()));
      // A null location clears the text as well as hiding the view, so a recycled holder never
      // shows a location left over from an earlier event.
      locationTextView.setText((state.getLocation() != null)? formatter.pageName(state.getLocation()) : null);
      locationTextView.setVisibility((state.getLocation() != null)? View.VISIBLE : View.GONE);
      // Day and weekday are only shown on the first event of each day
      dayTextView.setText(state.isFirstOfDay()? formatter.pageName(state.getDay()) : null);
      dayTextView.setVisibility(state.isFirstOfDay()? View.VISIBLE : View.GONE);
      weekdayTextView.setText(state.isFirstOfDay()? formatter.pageName(state.getWeekday()) : null);
      weekdayTextView.setVisibility(state.isFirstOfDay()? View.VISIBLE : View.GONE);
    }
  }
}
