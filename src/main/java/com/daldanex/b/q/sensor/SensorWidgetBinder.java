/*
 * Adapts a typed sensor MappingRenderer to the untyped Renderer interface, casting the view and
 * the model on every render call.
 */
package com.daldanex.b.q.sensor;

import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.core.BasePresenter2.Renderer;
import com.daldanex.widget.WidgetModel;
import com.daldanex.b.q.sensor.SensorWidget.SensorWidgetView;

final class SensorWidgetBinder implements Renderer {
	static Renderer create(final MappingRenderer<SensorWidgetView, WidgetModel> renderer) {
		return new SensorWidgetBinder(renderer);
	}

	private final MappingRenderer<SensorWidgetView, WidgetModel> renderer;

	private SensorWidgetBinder(final MappingRenderer<SensorWidgetView, WidgetModel> renderer) {
		this.renderer = renderer;
	}

	@Override
	public void render(final Object view, final Object model) {
		// A view that is not a SensorWidgetView, or a model that is not a WidgetModel, throws
		// ClassCastException here.
		renderer.render((SensorWidgetView) view, (WidgetModel) model);
	}
}
