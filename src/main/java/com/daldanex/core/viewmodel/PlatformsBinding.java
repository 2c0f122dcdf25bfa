/*
 * Adapts the platforms screen's typed MappingRenderer to the untyped Renderer interface by casting
 * the view and state before delegating. Passing any other view or state type fails with
 * ClassCastException.
 */
package com.daldanex.core.viewmodel;

import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.core.BasePresenter2.Renderer;
import com.daldanex.core.viewmodel.PlatformsPresenter.PlatformsView;

final class PlatformsBinding implements Renderer {

    private final MappingRenderer<PlatformsView, PlatformsModel> mappingRenderer;

    private PlatformsBinding(MappingRenderer<PlatformsView, PlatformsModel> mappingRenderer) {
        this.mappingRenderer = mappingRenderer;
    }

    static Renderer of(MappingRenderer<PlatformsView, PlatformsModel> mapper) {
        return new PlatformsBinding(mapper);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void render(Object view, Object state) {
        mappingRenderer.render((PlatformsView) view, (PlatformsModel) state);
    }

}
