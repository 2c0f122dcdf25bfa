/*
 * Adapts the untyped Renderer interface to a MappingRenderer by casting the view to LicensingView
 * and the model to LicensingModel before delegating.
 */
package com.daldanex.b.licensing;

import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.core.BasePresenter2.Renderer;

final class LicensingBinder implements Renderer {

    private final MappingRenderer renderer;

    private LicensingBinder(MappingRenderer renderer) {
        this.renderer = renderer;
    }

    static Renderer create(MappingRenderer renderer) {
        return new LicensingBinder(renderer);
    }

    @Override
    public void render(Object view, Object model) {
        // A view or model of another type fails here with ClassCastException.
        renderer.render((LicensingPresenter.LicensingView) view, (LicensingModel) model);
    }
}
