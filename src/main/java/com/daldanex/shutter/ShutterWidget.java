package com.daldanex.shutter;

import com.daldanex.singleton.Singleton;
import com.daldanex.core.BasePresenter2;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.widget.WidgetModel;
import com.daldanex.widget.WidgetPresenter;

import javax.annotation.Nonnull;

/**
 * Presenter of the shutter widget.
 */
public final class ShutterWidget extends WidgetPresenter<ShutterWidget.ShutterView> {

    /**
     * Constructs a new {@link ShutterWidget} instance.
     *
     * @param widgetId  the unique identifier of this widget
     * @param mapper    the view model mapper
     * @param deps      the shared set of presenter dependencies
     */
    public ShutterWidget(final String widgetId,
                         final ShutterWidgetFactory mapper,
                         final PresenterDependencies deps) {
        // The binder casts each view and model, so the mapper passed here must yield models the
        // view can show.
        super(
                "shutter-widget",
                widgetId,
                ShutterBinder.create(new BasePresenter2.MappingRenderer<>(ShutterView::showViewModel, mapper)),
                deps
        );
    }

    /**
     * Binds the interactions of the view to the widget's commands.
     */
    @Override
    protected void showLoading() {
        // The model is cast to WidgetModel each time an event fires, so every command carries the
        // widget id of the model current at that moment.
        subscribe(view.openActions(), event -> subscribe(apiService.openShutter(((WidgetModel) model).getWidgetId())));
        subscribe(view.rescaleContent(), event -> subscribe(apiService.closeShutter(((WidgetModel) model).getWidgetId())));
        subscribe(view.removeContent(), event -> subscribe(apiService.toggleShutter(((WidgetModel) model).getWidgetId())));
        subscribe(view.cancelImageLoads(), event -> subscribe(apiService.stopShutter(((WidgetModel) model).getWidgetId())));
    }

    /**
     * The expected public interactions of the underlying view.
     */
    public interface ShutterView extends WidgetView {

        /**
         * Presents the underlying {@link ShutterWidgetViewModel} to the user.
         *
         * @param vm    the model obtained from the {@link ShutterWidgetFactory}
         */
        void showViewModel(ShutterWidgetViewModel vm);

        /**
         * All four streams are observed in showLoading, so none of them may return null.
         */
        @Nonnull
        org.reactivestreams.Publisher<Singleton> openActions();

        @Nonnull
        org.reactivestreams.Publisher<Singleton> rescaleContent();

        @Nonnull
        org.reactivestreams.Publisher<Singleton> removeContent();

        @Nonnull
        org.reactivestreams.Publisher<Singleton> cancelImageLoads();
    }
}
