/*
 * Lowers a thermostat widget's target temperature by 1 and replaces the stored value; for example,
 * a target of 21.5 becomes 20.5.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.TemperatureValue;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.Objects;

public final class LowerTemperatureAction extends WidgetChangeAction {
    public LowerTemperatureAction(final String widgetId, final UseCaseDependencies dependencies) {
        super("lower-temperature", widgetId, dependencies);
    }

    @Override
    Widget applyChange(final Widget widget) {
        // Throws NullPointerException when the widget has no target temperature value, before
        // anything is replaced.
        Number value = Objects.requireNonNull(
            widget.getValue(WidgetProperties.thermostatTemperatureTarget)).getValue();
        TemperatureValue newValue = TemperatureValue.of(value.doubleValue() - 1d);
        return widget.replaceValue(WidgetProperties.thermostatTemperatureTarget, newValue);
    }
}
