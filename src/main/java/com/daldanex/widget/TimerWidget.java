/*
 * Timer widget presenter that only sets its type key and widget id. Its renderer is built from
 * TimerWidgetView::render and the timer factory, wrapped by TimerWidgetBinder so it accepts
 * untyped arguments.
 */
package com.daldanex.widget;

import com.daldanex.core.PresenterDependencies;
import com.daldanex.core.BasePresenter2.MappingRenderer;

public final class TimerWidget extends WidgetPresenter<TimerWidget.TimerWidgetView> {

    public TimerWidget(String widgetId,
                       TimerWidgetViewModelFactory factory,
                       PresenterDependencies deps) {
        super(
                "timer-widget",
                widgetId,
                TimerWidgetBinder.of(new MappingRenderer<>(TimerWidgetView::render, factory)),
                deps);
    }

    public interface TimerWidgetView extends WidgetView {

        void render(TimerWidgetViewModel vm);

    }

}
