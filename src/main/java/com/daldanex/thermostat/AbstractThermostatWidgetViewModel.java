/*
 * Immutables value-type declaration; ThermostatWidgetViewModel extends it to become a
 * WidgetModel2.
 */
package com.daldanex.thermostat;

import com.daldanex.widget.WidgetModel2;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class AbstractThermostatWidgetViewModel extends WidgetModel2 {

}
