/*
 * Bridges the untyped Renderer interface to a MappingRenderer for the config error screen by
 * casting the view and model it receives before delegating.
 */
package com.daldanex.b.configmess;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Model;
import com.daldanex.core.Presenter;

final class ConfigMessBinder implements BasePresenter2.Renderer {
    private final BasePresenter2.MappingRenderer callback;

    private ConfigMessBinder(BasePresenter2.MappingRenderer callback) {
        this.callback = callback;
    }

    static BasePresenter2.Renderer create(BasePresenter2.MappingRenderer callback) {
        return new ConfigMessBinder(callback);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void render(Object view, Object model) {
        // A view that is not a PresenterView, or a model that is not a Model, makes this cast
        // throw ClassCastException.
        callback.render((Presenter.PresenterView) view, (Model) model);
    }
}
