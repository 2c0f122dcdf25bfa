/*
 * Presenter for the calendar widget. It passes calendar-widget, the id and a binder wrapping a
 * MappingRenderer, built from Renderer::render and CalendarWidgetPresenter, to the base class.
 * Unlike the action widget, it adds no listeners of its own.
 */
package com.daldanex.calendarwidget;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.widget.WidgetPresenter;

public final class CalendarWidgetView extends WidgetPresenter<CalendarWidgetView.Renderer> {
  public interface Renderer extends WidgetPresenter.WidgetView {
    void render(CalendarWidgetViewModel viewModel);
  }

  public CalendarWidgetView(
      String id,
      CalendarWidgetPresenter presenter,
      PresenterDependencies dependencies) {
    super("calendar-widget", id, CalendarWidgetBinder.create(new BasePresenter2.MappingRenderer<>(Renderer::render, presenter)), dependencies);
  }

}
