/*
 * Lets the main screen's typed MappingRenderer serve as an untyped Renderer by casting view and
 * state to MainView and MainModel; other types fail with ClassCastException.
 */
package com.daldanex.main;

import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.core.BasePresenter2.Renderer;
import com.daldanex.main.MainPresenter.MainView;

final class MainBinding implements Renderer {

    private final MappingRenderer<MainView, MainModel> mappingRenderer;

    private MainBinding(MappingRenderer<MainView, MainModel> mappingRenderer) {
        this.mappingRenderer = mappingRenderer;
    }

    static Renderer of(MappingRenderer<MainView, MainModel> mapper) {
        return new MainBinding(mapper);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void render(Object view, Object state) {
        mappingRenderer.render((MainView) view, (MainModel) state);
    }

}
