/*
 * Builds a SensorWidgetViewModel from a widget's sensor properties. The label comes from the
 * sensor label and the icon from the sensor type. The activated flag combines the switch state
 * with the reverse flag. The caption names the state in terms of the sensor type. createViewModel
 * delegates to toViewModel.
 */
package com.daldanex.b.q.sensor;

import com.daldanex.config3.Widget;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.SensorType;
import com.daldanex.model.SwitchState;
import com.daldanex.model.Translatable;
import com.daldanex.model.WidgetProperties;
import com.daldanex.config2.PageNamer;
import com.daldanex.widget.WidgetMapper;
import com.daldanex.widget.WidgetModel2;

public final class SensorWidgetMapper extends WidgetMapper {
	public SensorWidgetMapper(final PageNamer pageNamer) {
		super(pageNamer);
	}

	public SensorWidgetViewModel toViewModel(final Widget widget) {
		// An empty label becomes NO_LABEL. Activated is computed as (state == ON) != reverse,
		// which is an exclusive or. ON with reverse false gives true, ON with reverse true gives
		// false, and OFF with reverse true gives true.
		return SensorWidgetViewModel.builder()
				.setLabel(mapOrNull(widget, WidgetProperties.sensorLabel, l -> l.equals(Translatable.EMPTY) ? PropertyLabel.NO_LABEL : l))
				.setIcon(mapOrNull(widget, WidgetProperties.sensorType, SensorType::getIcon))
				// the reverse flag inverts which state counts as activated
				.setActivated(mapOrNull(widget, WidgetProperties.sensorState, state -> state == SwitchState.ON != widget.getValue(WidgetProperties.sensorReverse)))
				.setCaption(findState(widget))
				.build();
	}

	/**
	 * UNKNOWN returns the state's own scale before the sensor type is read. For any other state,
	 * ON picks the first label of each pair and every other state picks the second, so DOOR with
	 * OFF gives STATE_CLOSED.
	 */
	private Translatable findState(final Widget widget) {
		return mapOrNull(widget, WidgetProperties.sensorState, state -> {
			if (state == SwitchState.UNKNOWN)
				return state.getScale();
			final SensorType sensorType = widget.getValue(WidgetProperties.sensorType);
			switch (sensorType) {
				case CONNECTION:
					return state == SwitchState.ON ? PropertyLabel.STATE_UP : PropertyLabel.STATE_DOWN;
				case DOOR:
				case WINDOW:
					return state == SwitchState.ON ? PropertyLabel.STATE_OPEN : PropertyLabel.STATE_CLOSED;
				case GAS:
				case MOTION:
				case WATER:
					return state == SwitchState.ON ? PropertyLabel.STATE_DETECTED : PropertyLabel.STATE_CLEAR;
				case LOCK:
					return state == SwitchState.ON ? PropertyLabel.STATE_LOCKED : PropertyLabel.STATE_UNLOCKED;
				case OCCUPANCY:
					return state == SwitchState.ON ? PropertyLabel.STATE_OCCUPIED : PropertyLabel.STATE_VACANT;
				case PRESENCE:
					return state == SwitchState.ON ? PropertyLabel.STATE_PRESENT : PropertyLabel.STATE_ABSENT;
				// A SensorType without a case here throws RuntimeException while mapping, so each
				// type the widget can carry needs an entry.
				default:
					throw new RuntimeException("Unsupported sensor type: " + sensorType);
			}
		});
	}

	@Override
	public WidgetModel2 createViewModel(Widget widget) {
		return toViewModel(widget);
	}
}
