/*
 * Adapts a MappingRenderer to the untyped Renderer interface. render casts the view to
 * ThermostatWidget.ThermostatView and the model to WidgetModel, then hands both to the wrapped
 * handler. Instances come only from create, because the constructor is private.
 */
package com.daldanex.thermostat;

import com.daldanex.core.BasePresenter2;
import com.daldanex.widget.WidgetModel;

final class ThermostatBinder implements BasePresenter2.Renderer {

    private final BasePresenter2.MappingRenderer handler;

    private ThermostatBinder(final BasePresenter2.MappingRenderer handler) {
        this.handler = handler;
    }

    static BasePresenter2.Renderer create(final BasePresenter2.MappingRenderer handler) {
        return new ThermostatBinder(handler);
    }

    @Override
    public void render(final Object view, final Object model) {

        handler.render((ThermostatWidget.ThermostatView) view, (WidgetModel) model);
    }
}
