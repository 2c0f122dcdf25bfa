package com.daldanex.calendarwidget;

import com.daldanex.core.BasePresenter;
import com.daldanex.core.Model;
import com.daldanex.core.Presenter;
import com.daldanex.widget.WidgetModel;

final class CalendarWidgetBinder implements BasePresenter.ViewBinder {

    private final BasePresenter.MappingRenderer consumer;

    private CalendarWidgetBinder(BasePresenter.MappingRenderer consumer) {
        this.consumer = consumer;
    }

    static BasePresenter.ViewBinder create(BasePresenter.MappingRenderer consumer) {
        return new CalendarWidgetBinder(consumer);
    }

    @Override
    public void bind(Object view, Object model) {
      // Throws ClassCastException unless view is a CalendarWidgetView.Renderer and model is a
      // WidgetModel. The outer casts only fit the raw signature.
      consumer.render((Presenter.View) (CalendarWidgetView.Renderer) view, (Model) (WidgetModel) model);
    }

}
