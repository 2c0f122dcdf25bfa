package com.daldanex.widget;

import com.daldanex.config3.Widget;
import com.daldanex.model.WidgetProperties;
import com.daldanex.config2.PageNamer;

/**
 * Clock widget factory.
 */
public final class ClockWidgetFactory extends WidgetMapper {

	/**
	 * Creates a new factory.
	 * 
	 * @param pageNamer
	 *            Page namer.
	 */
	public ClockWidgetFactory(final PageNamer pageNamer) {
		super(pageNamer);
	}

	@Override
	public WidgetModel2 createViewModel(final Widget widget) {
		// This delegates so that callers can get the concrete ClockWidgetViewModel from
		// createViewModel7.
		return createViewModel7(widget);
	}

	/**
	 * Maps the widget to a view model.
	 * @param widget config widget model
	 * @return view widget model
	 */
	public ClockWidgetViewModel createViewModel7(final Widget widget) {
		// The date format is a fixed pattern, not a widget property. A null clockStyle throws
		// NullPointerException("style") in the setter.
		return ClockWidgetViewModel.builder()
				.style(widget.getValue(WidgetProperties.clockStyle))
				.dateFormat("EEEEMMMMd")
				.build();
	}

}
