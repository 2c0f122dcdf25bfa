/*
 * Presenter for a placeholder widget whose only model comes from the factory. createViewModel
 * delegates to showLoadingState, which asks the factory for a new placeholder model on each call
 * and hands it to PlaceholderView::render.
 */
package com.daldanex.widget;

import com.daldanex.core.BasePresenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.core.ViewModel;

public final class PlaceholderWidget extends BasePresenter<PlaceholderWidget.PlaceholderView, PlaceholderWidgetViewModel> {

    private final PlaceholderWidgetFactory factory;

    public PlaceholderWidget(PlaceholderWidgetFactory factory, PresenterDependencies deps) {
        super("placeholder-widget", PlaceholderView::render, deps);
        this.factory = factory;
    }

    protected PlaceholderWidgetViewModel showLoadingState() {
        return factory.createPlaceholderModel();
    }

    @Override
    protected PlaceholderWidgetViewModel createViewModel() {
        return showLoadingState();
    }

    public interface PlaceholderView extends WidgetPresenter.WidgetView {

        void render(PlaceholderWidgetViewModel vm);

    }

}
