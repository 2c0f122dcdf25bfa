/*
 * Bridges the untyped renderer interface to the mapping renderer by casting the view to
 * ScreenSaverView and the model to ScreenSaverModel, so any other argument types throw
 * ClassCastException before rendering.
 */
package com.daldanex.screensaver2;

import com.daldanex.core.BasePresenter2;

final class ScreenSaverViewBinder implements BasePresenter2.Renderer {

    private final BasePresenter2.MappingRenderer delegate;

    static BasePresenter2.Renderer create(BasePresenter2.MappingRenderer delegate) {
        return new ScreenSaverViewBinder(delegate);
    }

    private ScreenSaverViewBinder(BasePresenter2.MappingRenderer delegate) {
        this.delegate = delegate;
    }

    @Override
    public void render(Object view, Object model) {
        delegate.render((ScreenSaverPresenter.ScreenSaverView) view, (ScreenSaverModel) model);
    }

}
