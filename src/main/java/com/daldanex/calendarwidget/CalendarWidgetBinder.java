/*
 * Lets the untyped BasePresenter2.Renderer interface drive a MappingRenderer. The view is cast to
 * CalendarWidgetView.Renderer and the model to WidgetModel, and both are forwarded to the wrapped
 * consumer.
 */
package com.daldanex.calendarwidget;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Model;
import com.daldanex.core.Presenter;
import com.daldanex.widget.WidgetModel;

final class CalendarWidgetBinder implements BasePresenter2.Renderer {

    private final BasePresenter2.MappingRenderer consumer;

    private CalendarWidgetBinder(BasePresenter2.MappingRenderer consumer) {
        this.consumer = consumer;
    }

    static BasePresenter2.Renderer create(BasePresenter2.MappingRenderer consumer) {
        return new CalendarWidgetBinder(consumer);
    }

    @Override
    public void render(Object view, Object model) {
      // A mismatched view or model throws ClassCastException here, before reaching the consumer.
      consumer.render((Presenter.PresenterView) (CalendarWidgetView.Renderer) view, (Model) (WidgetModel) model);
    }

}
