/*
 * Presenter for the sensor widget that only renders. Its constructor wires a renderer that maps
 * the widget model through SensorWidgetMapper into the view's render method, and it adds no input
 * handlers of its own.
 */
package com.daldanex.b.q.sensor;

import com.daldanex.core.PresenterDependencies;
import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.widget.WidgetPresenter;

public final class SensorWidget extends WidgetPresenter<SensorWidget.SensorWidgetView> {
	public interface SensorWidgetView extends WidgetPresenter.WidgetView {
		void render(SensorWidgetViewModel model);
	}

	public SensorWidget(final String widgetGroup, final SensorWidgetMapper sensorWidgetMapper, final PresenterDependencies dependencies) {
		super("sensor-widget", widgetGroup, SensorWidgetBinder.create(new MappingRenderer<>(SensorWidgetView::render, sensorWidgetMapper)), dependencies);
	}
}
