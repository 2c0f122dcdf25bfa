/*
 * Adapts the untyped Renderer interface to a MappingRenderer by casting the view to LogsView and
 * the model to LogsModel before delegating.
 */
package com.daldanex.b.logs;

import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.core.BasePresenter2.Renderer;

final class LogsBinder implements Renderer {

    private final MappingRenderer renderer;

    private LogsBinder(MappingRenderer renderer) {
        this.renderer = renderer;
    }

    static Renderer create(MappingRenderer renderer) {
        return new LogsBinder(renderer);
    }

    @Override
    public void render(Object view, Object model) {
        // A view or model of another type fails here with ClassCastException.
        renderer.render((LogsPresenter.LogsView) view, (LogsModel) model);
    }
}
