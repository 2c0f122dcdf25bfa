/*
 * Adapts a typed MappingRenderer to the untyped Renderer interface: render casts the view to
 * GaugeWidgetRenderer and the model to WidgetModel, then delegates.
 */
package com.daldanex.widget;

import com.daldanex.core.BasePresenter2;

final class GaugeWidgetBinder implements BasePresenter2.Renderer {
	
	private final BasePresenter2.MappingRenderer delegate;
	
	private GaugeWidgetBinder(final BasePresenter2.MappingRenderer delegate) {
		this.delegate = delegate;
	}

	static BasePresenter2.Renderer of(final BasePresenter2.MappingRenderer delegate) {
		return new GaugeWidgetBinder(delegate);
	}

	@Override
	public void render(final Object view, final Object model) {
		// A view or model of any other type fails here with ClassCastException.
		delegate.render((GaugeWidget.GaugeWidgetRenderer) view, (WidgetModel) model);
	}

}
