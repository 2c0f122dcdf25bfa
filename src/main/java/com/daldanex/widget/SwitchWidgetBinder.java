/*
 * Casts the untyped view and model to the switch view and the widget model, then delegates to the
 * wrapped renderer. Other argument types raise ClassCastException.
 */
package com.daldanex.widget;

import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.core.BasePresenter2.Renderer;

final class SwitchWidgetBinder implements Renderer {

    static Renderer of(MappingRenderer binder) {
        return new SwitchWidgetBinder(binder);
    }

    private final MappingRenderer binder;

    private SwitchWidgetBinder(MappingRenderer binder) {
        this.binder = binder;
    }

    @Override
    public void render(Object view, Object model) {
        binder.render((SwitchWidget.SwitchWidgetView) view, (WidgetModel) model);
    }

}
