/*
 * Adapts a typed renderer to the untyped Renderer interface by casting the view and the model
 * before delegating. Arguments of any other type raise ClassCastException.
 */
package com.daldanex.widget;

import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.core.BasePresenter2.Renderer;

final class MapWidgetBinder implements Renderer {

    static Renderer of(MappingRenderer binder) {
        return new MapWidgetBinder(binder);
    }

    private final MappingRenderer binder;

    private MapWidgetBinder(MappingRenderer binder) {
        this.binder = binder;
    }

    @Override
    public void render(Object view, Object model) {
        binder.render((MapWidget.MapWidgetView) view, (WidgetModel) model);
    }

}
