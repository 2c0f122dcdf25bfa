package com.daldanex.widget;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.PresenterDependencies;

/**
 * Gauge widget.
 */
public final class GaugeWidget extends WidgetPresenter<GaugeWidget.GaugeWidgetRenderer> {

	/**
	 * Gauge widget view.
	 */
	public interface GaugeWidgetRenderer extends WidgetPresenter.WidgetView {

		/**
		 * Renders the view-model.
		 * @param viewModel to render.
		 */
		void render(GaugeWidgetViewModel viewModel);

	}

	/**
	 * Creates a new widget.
	 * @param widgetName Widget name.
	 * @param mapper mapper.
	 * @param dependencies presenter dependencies.
	 */
	public GaugeWidget(final String widgetName, final GaugeWidgetFactory mapper, final PresenterDependencies dependencies) {
		// The factory maps the widget and GaugeWidgetRenderer::render receives the result. The
		// binder casts the untyped view and model before delegating.
		super("gauge-widget", widgetName, GaugeWidgetBinder.of(new BasePresenter2.MappingRenderer<>(GaugeWidgetRenderer::render, mapper)), dependencies);
	}

}
