/*
 * Bridges the untyped renderer interface to the mapping renderer by casting the view to
 * SupportView and the model to SupportModel; any other argument types throw ClassCastException.
 */
package com.daldanex.support;

import com.daldanex.core.BasePresenter2;

final class SupportViewBinder implements BasePresenter2.Renderer {

    private final BasePresenter2.MappingRenderer delegate;

    static BasePresenter2.Renderer create(BasePresenter2.MappingRenderer delegate) {
        return new SupportViewBinder(delegate);
    }

    private SupportViewBinder(BasePresenter2.MappingRenderer delegate) {
        this.delegate = delegate;
    }

    @Override
    public void render(Object view, Object model) {
        delegate.render((SupportPresenter.SupportView) view, (SupportModel) model);
    }

}
