/*
 * Presents a weather widget: the base presenter loads and observes the widget named widgetName,
 * and rendering goes through a binder wrapping a renderer built from showWeather and the mapper.
 */
package com.daldanex.widget;

import com.daldanex.core.PresenterDependencies;

public final class WeatherWidget extends WidgetPresenter<WeatherWidget.WeatherWidgetView> {
  public WeatherWidget(
      String widgetName,
      WeatherWidgetMapper mapFactory,
      PresenterDependencies dependencies
  ) {
    super(
        "weather-widget",
        widgetName,
        WeatherWidgetBinder.create(new MappingRenderer<>(WeatherWidgetView::showWeather, mapFactory)),
        dependencies
    );
  }

  public interface WeatherWidgetView extends WidgetView {
    void showWeather(WeatherWidgetViewModel viewModel);
  }
}
