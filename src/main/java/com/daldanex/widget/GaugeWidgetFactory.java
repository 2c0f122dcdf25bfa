/*
 * Builds gauge view-models from configured widgets; GaugeWidget passes this factory as its mapper,
 * and createViewModel hands each widget to createViewModel9.
 */
package com.daldanex.widget;

import com.daldanex.config3.Widget;
import com.daldanex.model.Translatable;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.WidgetProperties;
import com.daldanex.config2.PageNamer;

/**
 * Gauge widget factory.
 */
public final class GaugeWidgetFactory extends WidgetMapper {

	/**
	 * Creates a new factory.
	 * 
	 * @param pageNamer
	 *            Page namer.
	 */
	public GaugeWidgetFactory(final PageNamer pageNamer) {
		super(pageNamer);
	}

	@Override
	public WidgetModel2 createViewModel(final Widget widget) {
		return createViewModel9(widget);
	}

	/**
	 * Creates a new view-model.
	 * @param widget to map.
	 * @return gauge view model.
	 */
	public GaugeWidgetViewModel createViewModel9(final Widget widget) {
		// A label equal to Translatable.EMPTY is swapped for NO_LABEL. Both value and valueText
		// derive from gaugeValue, with 0 and STATE_UNKNOWN passed as their fallbacks. The min and
		// max bounds are read through defaultValue rather than getValue.
		return GaugeWidgetViewModel.builder()
			.title(mapOrNull(widget, WidgetProperties.gaugeLabel, label -> label.equals(Translatable.EMPTY) ? PropertyLabel.NO_LABEL : label))
			.icon(widget.getValue(WidgetProperties.gaugeIcon))
			.value(mapWithDefault(widget, WidgetProperties.gaugeValue, 0D, Number::doubleValue))
			.valueMin(widget.defaultValue(WidgetProperties.gaugeMin).doubleValue())
			.valueMax(widget.defaultValue(WidgetProperties.gaugeMax).doubleValue())
			.valueText(defaultIfAbsent(widget, WidgetProperties.gaugeValue, () -> PropertyLabel.STATE_UNKNOWN))
			.unit(widget.getValue(WidgetProperties.gaugeUnit))
			.build();
	}

}
