package com.daldanex.widget;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.PresenterDependencies;

/**
 * Clock widget.
 */
public final class ClockWidget extends WidgetPresenter<ClockWidget.ClockWidgetRenderer> {

	/**
	 * Clock widget view.
	 */
	public interface ClockWidgetRenderer extends WidgetPresenter.WidgetView {

		/**
		 * Renders the view-model.
		 * @param viewModel to render.
		 */
		void render(ClockWidgetViewModel viewModel);
	}

	/**
	 * Creates a new widget.
	 * @param widgetName Widget name.
	 * @param mapper mapper.
	 * @param dependencies dependencies.
	 */
	public ClockWidget(final String widgetName, final ClockWidgetFactory mapper, final PresenterDependencies dependencies) {
		// The factory maps the widget and ClockWidgetRenderer::render receives the result. The
		// binder supplies the casts from the untyped view and model.
		super("clock-widget", widgetName, ClockWidgetBinder.of(new BasePresenter2.MappingRenderer<>(ClockWidgetRenderer::render, mapper)), dependencies);
	}

}
