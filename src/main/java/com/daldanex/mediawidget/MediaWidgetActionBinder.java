/*
 * Wraps a typed mapping renderer so the presenter can call it through the untyped Renderer
 * contract. The view is cast to the media widget UI and the model to a widget model before
 * delegating.
 */
package com.daldanex.mediawidget;

import com.daldanex.core.BasePresenter2;
import com.daldanex.widget.WidgetModel;

// Adapts the typed mapping renderer to the untyped renderer contract.
final class MediaWidgetActionBinder implements BasePresenter2.Renderer {

    private final BasePresenter2.MappingRenderer renderer;

    private MediaWidgetActionBinder(final BasePresenter2.MappingRenderer renderer) {
        this.renderer = renderer;
    }

    static BasePresenter2.Renderer create(final BasePresenter2.MappingRenderer renderer) {
        return new MediaWidgetActionBinder(renderer);
    }

    @Override
    public void render(final Object view, final Object model) {
        // Both casts are unchecked, so passing any other view or model type throws a
        // ClassCastException.
        renderer.render((MediaWidgetView.MediaWidgetUi) view, (WidgetModel) model);
    }

}
