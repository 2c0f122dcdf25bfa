/*
 * Shows a calendar widget as a vertical list of events. onContentInflated builds a
 * CalendarWidgetAdapter around the inherited textResolver and attaches it with a linear layout and
 * a spacing decoration. onContentUpdated then hands the view model's events to that adapter.
 * Inflation must therefore happen before any update, or setEvents would find the adapter field
 * still null.
 */
package com.daldanex.app.presentation.widget.calendar;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindDimen;
import butterknife.BindView;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.app.support.view.SpacingItemDecoration;
import com.daldanex.beta.R;
import com.daldanex.widget.WidgetModel2;
import com.daldanex.calendarwidget.CalendarWidgetView;
import com.daldanex.calendarwidget.CalendarWidgetViewModel;

public final class CalendarWidgetViewHolder extends AbstractWidgetViewHolder implements CalendarWidgetView.Renderer {

  public CalendarWidgetViewHolder(CalendarWidgetView widget, WidgetContext context) {
    super(widget, context);
  }


  @BindView(R.id.widget_calendar_recycler) RecyclerView recyclerView;
  @BindDimen(R.dimen.standard_content_spacing) int spacing;

  private CalendarWidgetAdapter adapter;


  @Override
  public void render(CalendarWidgetViewModel viewModel) {
    super.render(viewModel);
  }

  /**
   * The base class passes a generic WidgetModel2, and the cast sends it to the typed overload,
   * which returns the same layout for every state.
   */
  @Override
  protected int getLayoutId(WidgetModel2 state) {
    return getLayoutId((CalendarWidgetViewModel) state);
  }

  protected int getLayoutId(CalendarWidgetViewModel state) {
    return R.layout.widget_calendar;
  }

  @Override
  protected void onContentInflated(
      ViewGroup contentRoot,
      WidgetModel2 state
  ) {
    setUpRecycler(contentRoot, (CalendarWidgetViewModel) state);
  }

  @Override
  protected void onContentUpdated(
      ViewGroup contentRoot,
      WidgetModel2 state
  ) {
    setEvents(contentRoot, (CalendarWidgetViewModel) state);
  }

  protected void setUpRecycler(ViewGroup contentRoot, CalendarWidgetViewModel state) {
    adapter = new CalendarWidgetAdapter(textResolver);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    // spacing comes from the standard content spacing dimension and is already in pixels.
    recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
  }

  protected void setEvents(ViewGroup contentRoot, CalendarWidgetViewModel state){
    adapter.setItems(state.getEvents());
  }

  /**
   * Returning false opts this widget out of rescaling.
   */
  @Override protected boolean shouldRescale(ViewGroup contentRoot) {
    return false;
  }
}
