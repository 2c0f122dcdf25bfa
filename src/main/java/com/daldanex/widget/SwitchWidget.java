/*
 * Switch widget presenter that sets up rendering like the other widgets. When showLoading runs, it
 * also starts turning each activation event from the view into a toggle request for the widget's
 * id.
 */
package com.daldanex.widget;

import com.daldanex.core.PresenterDependencies;
import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.singleton.Singleton;

import javax.annotation.Nonnull;

public final class SwitchWidget extends WidgetPresenter<SwitchWidget.SwitchWidgetView> {

    public SwitchWidget(String widgetId,
                        SwitchWidgetViewModelFactory factory,
                        PresenterDependencies deps) {
        super(
                "switch-widget",
                widgetId,
                SwitchWidgetBinder.of(new MappingRenderer<>(SwitchWidgetView::render, factory)),
                deps);
    }

    @Override
    protected void showLoading() {
        listenForActivations();
    }

    private void listenForActivations() {
        // The model is read when each event arrives, not when subscribing, so each toggle uses the
        // widget id of the model held at that moment. Each event opens its own toggle
        // subscription.
        subscribe(view.activatedStates(),
                (event) -> subscribe(apiService.toggleSwitch(((WidgetModel) model).getWidgetId())));
    }

    public interface SwitchWidgetView extends WidgetView {

        void render(SwitchWidgetViewModel vm);

        @Nonnull
        org.reactivestreams.Publisher<Singleton> activatedStates();

    }

}
