package com.daldanex.widget;

import com.daldanex.config3.Widget;
import com.daldanex.model.GeoLocation;
import com.daldanex.model.WidgetProperties;
import com.daldanex.config2.PageNamer;

/**
 * Widget factory producing map view-models.
 */
public final class CameraWidgetFactory extends WidgetMapper {

	/**
	 * Creates a new factory.
	 * 
	 * @param pageNamer
	 *            Page namer.
	 */
	public CameraWidgetFactory(final PageNamer pageNamer) {
		super(pageNamer);
	}

	@Override
	public WidgetModel2 createViewModel(final Widget widget) {
		// This delegates so that callers needing the concrete type can call createViewModel10
		// directly.
		return createViewModel10(widget);
	}

	/**
	 * Maps the widget to a map view model.
	 * @param widget config widget model
	 * @return view widget model
	 */
	public MapWidgetViewModel createViewModel10(final Widget widget) {
		// Position and zoom are fixed at the origin and 1 rather than read from the widget. Type,
		// traffic, places and trackers come from its properties.
		return MapWidgetViewModel.builder()
				.setType(widget.getValue(WidgetProperties.mapType))
				.setPosition(GeoLocation.origin())
				.setZoom(1)
				.setTraffic(widget.getValue(WidgetProperties.mapTraffic).booleanValue())
				.setPlaces(widget.getValues(WidgetProperties.mapPlaces))
				.setTrackers(widget.getValues(WidgetProperties.mapTrackers))
				.build();
	}

}
