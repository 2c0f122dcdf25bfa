/*
 * Casts the untyped arguments to the timer view and the widget model before passing them to the
 * wrapped renderer. Mismatched types raise ClassCastException.
 */
package com.daldanex.widget;

import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.core.BasePresenter2.Renderer;

final class TimerWidgetBinder implements Renderer {

    static Renderer of(MappingRenderer binder) {
        return new TimerWidgetBinder(binder);
    }

    private final MappingRenderer binder;

    private TimerWidgetBinder(MappingRenderer binder) {
        this.binder = binder;
    }

    @Override
    public void render(Object view, Object model) {
        binder.render((TimerWidget.TimerWidgetView) view, (WidgetModel) model);
    }

}
