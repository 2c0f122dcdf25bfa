package com.daldanex.shutter;

import com.daldanex.client.event.ViewEvent;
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
        observe(view.openActions(), event -> subscribe(commands.shutterOpenActions(((WidgetModel) model).getWidgetId())));
        observe(view.rescaleContent(), event -> subscribe(commands.shutterRescaleContent(((WidgetModel) model).getWidgetId())));
        observe(view.removeContent(), event -> subscribe(commands.shutterRemoveContent(((WidgetModel) model).getWidgetId())));
        observe(view.cancelImageLoads(), event -> subscribe(commands.shutterCancelImageLoads(((WidgetModel) model).getWidgetId())));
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
        org.a.b_2<ViewEvent> openActions();

        @Nonnull
        org.a.b_2<ViewEvent> rescaleContent();

        @Nonnull
        org.a.b_2<ViewEvent> removeContent();

        @Nonnull
        org.a.b_2<ViewEvent> cancelImageLoads();
    }
}
