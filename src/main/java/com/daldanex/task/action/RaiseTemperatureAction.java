/*
 * Raises the thermostat target of a widget by 1.0 from its current value, so 21.0 becomes 22.0.
 * The code sets no upper limit, so repeated runs keep climbing, and a missing target throws
 * NullPointerException.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.TemperatureValue;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.Objects;

public final class RaiseTemperatureAction extends WidgetChangeAction {
    public RaiseTemperatureAction(String widgetId, UseCaseDependencies dependencies) {
        super("raise-temperature", widgetId, dependencies);
    }

    @Override
    Widget applyChange(Widget widget) {
        final TemperatureValue targetTemperature = TemperatureValue.of(Objects.requireNonNull(widget.getValue(WidgetProperties.thermostatTemperatureTarget))
            .getValue() + 1.0);

        return widget
            .replaceValue(WidgetProperties.thermostatTemperatureTarget, targetTemperature);
    }
}
