/*
 * Builds a ThermostatWidgetViewModel from a thermostat Widget's properties, with createViewModel
 * delegating to buildViewModel. State, mode and fan are mapped through their type's getScale or
 * getIcon. Temperatures come from readDouble or defaultValue. The target text goes through
 * defaultIfAbsent with a supplier of STATE_UNKNOWN.
 */
package com.daldanex.thermostat;

import com.daldanex.widget.WidgetMapper;
import com.daldanex.widget.WidgetModel2;
import com.daldanex.config3.Widget;
import com.daldanex.model.TemperatureValue;
import com.daldanex.model.FanMode;
import com.daldanex.model.ThermostatMode;
import com.daldanex.model.ThermostatState;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.WidgetProperties;
import com.daldanex.model.WidgetProperty;
import com.daldanex.config2.PageNamer;

/**
 * Mapper translating the properties of a thermostat {@link Widget} to a {@link ThermostatWidgetViewModel}.
 */
public final class ThermostatWidgetFactory extends WidgetMapper {
    @Override
    public WidgetModel2 createViewModel(Widget widget) {
        return buildViewModel(widget);
    }

    public ThermostatWidgetFactory(PageNamer pageNamer) {
        super(pageNamer);
    }

    public ThermostatWidgetViewModel buildViewModel(final Widget widget) {

        // thermostatMode and thermostatFan are each read twice, once for the text and once for the
        // icon. All nine required attributes and the optional targetText are set, so build cannot
        // fail for a missing attribute.
        return ThermostatWidgetViewModel.builder()
                .setState(mapNullable(widget, WidgetProperties.thermostatState, ThermostatState::getScale))
                .setCurrentTemperature(readDouble(widget, WidgetProperties.thermostatTemperatureCurrent))
                .setTargetTemperature(readDouble(widget, WidgetProperties.thermostatTemperatureTarget))
                .setTargetText(defaultIfAbsent(widget, WidgetProperties.thermostatTemperatureTarget, () -> PropertyLabel.STATE_UNKNOWN))
                .setMaxTemperature(widget.defaultValue(WidgetProperties.thermostatTemperatureMax).doubleValue())
                .setMinTemperature(widget.defaultValue(WidgetProperties.thermostatTemperatureMin).doubleValue())
                .setModeText(mapNullable(widget, WidgetProperties.thermostatMode, ThermostatMode::getScale))
                .setModeIcon(mapNullable(widget, WidgetProperties.thermostatMode, ThermostatMode::getIcon))
                .setFanText(mapNullable(widget, WidgetProperties.thermostatFan, FanMode::getScale))
                .setFanIcon(mapNullable(widget, WidgetProperties.thermostatFan, FanMode::getIcon))
                .build();
    }

    // Falls back to the minimum temperature, or its default, when the property has no value
    private double readDouble(Widget widget, WidgetProperty.PlainProperty<TemperatureValue> property) {
        return mapNullable(widget, property, (NullableMapper<TemperatureValue, Double>) x -> {
            // A null property value is replaced by the minimum temperature's default. For example,
            // with no current reading and a default minimum of 5.0, the result is 5.0.
            TemperatureValue value = x != null ? x : widget.defaultValue(WidgetProperties.thermostatTemperatureMin);
            // The mapper yields null only when that default is also null.
            return value != null ? Double.valueOf(value.doubleValue()) : null;
        });
    }
}
