package com.daldanex.thermostat;

import com.daldanex.singleton.Singleton;
import com.daldanex.core.BasePresenter2;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.widget.WidgetModel;
import com.daldanex.widget.WidgetPresenter;
import com.daldanex.model.FanMode;
import com.daldanex.model.ThermostatMode;

import javax.annotation.Nonnull;

/**
 * Presenter of the thermostat widget.
 */
public final class ThermostatWidget extends WidgetPresenter<ThermostatWidget.ThermostatView> {

    /**
     * Constructs a new {@link ThermostatWidget} instance.
     *
     * @param widgetId  the unique identifier of this widget
     * @param mapper    the view model mapper
     * @param deps      the shared set of presenter dependencies
     */
    public ThermostatWidget(final String widgetId,
                            final ThermostatWidgetFactory mapper,
                            final PresenterDependencies deps) {
        // The binder casts each view and model, so the mapper passed here must yield models the
        // view can show.
        super(
                "thermostat-widget",
                widgetId,
                ThermostatBinder.create(new BasePresenter2.MappingRenderer<>(ThermostatView::showViewModel, mapper)),
                deps
        );
    }

    /**
     * Binds the interactions of the view to the widget's commands.
     */
    @Override
    protected void showLoading() {
        // Mode changes and rescaleContent events, which carry a FanMode, send no command here.
        // They only call notifyFeatureNotReady.
        subscribe(view.modeChanges(), mode -> notifyFeatureNotReady());
        subscribe(view.rescaleContent(), fanMode -> notifyFeatureNotReady());
        // The model is cast to WidgetModel each time an event fires, so every command carries the
        // widget id of the model current at that moment.
        subscribe(view.removeContent(), event -> subscribe(apiService.raiseTemperature(((WidgetModel) model).getWidgetId())));
        subscribe(view.cancelImageLoads(), event -> subscribe(apiService.lowerTemperature(((WidgetModel) model).getWidgetId())));
    }

    /**
     * The expected public interactions of the underlying view.
     */
    public interface ThermostatView extends WidgetView {

        /**
         * Presents the underlying {@link ThermostatWidgetViewModel} to the user.
         *
         * @param vm    the model obtained from the {@link ThermostatWidgetFactory}
         */
        void showViewModel(ThermostatWidgetViewModel vm);

        /**
         * All four streams are observed in showLoading, so none of them may return null.
         */
        @Nonnull
        org.reactivestreams.Publisher<ThermostatMode> modeChanges();

        @Nonnull
        org.reactivestreams.Publisher<FanMode> rescaleContent();

        @Nonnull
        org.reactivestreams.Publisher<Singleton> removeContent();

        @Nonnull
        org.reactivestreams.Publisher<Singleton> cancelImageLoads();
    }
}
