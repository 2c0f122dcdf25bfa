/*
 * Adapts a MappingRenderer to the untyped Renderer interface. render casts the view to
 * ShutterWidget.ShutterView and the model to WidgetModel, then hands both to the wrapped handler.
 * Instances come only from create, because the constructor is private.
 */
package com.daldanex.shutter;

import com.daldanex.core.BasePresenter2;
import com.daldanex.widget.WidgetModel;

final class ShutterBinder implements BasePresenter2.Renderer {

    private final BasePresenter2.MappingRenderer handler;

    private ShutterBinder(final BasePresenter2.MappingRenderer handler) {
        this.handler = handler;
    }

    static BasePresenter2.Renderer create(final BasePresenter2.MappingRenderer handler) {
        return new ShutterBinder(handler);
    }

    @Override
    public void render(final Object view, final Object model) {

        handler.render((ShutterWidget.ShutterView) view, (WidgetModel) model);
    }
}
