/*
 * Presents a web widget: besides the base loading and observing of the widget named widgetName, it
 * reloads the view whenever a reload event for that name arrives.
 */
package com.daldanex.widget;

import com.daldanex.core.PresenterDependencies;

public final class WebWidget extends WidgetPresenter<WebWidget.WebWidgetView> {
  public WebWidget(
      String widgetName,
      WebWidgetMapper mapFactory,
      PresenterDependencies dependencies
  ) {
    super(
        "web-widget",
        widgetName,
        WebWidgetBinder.create(new MappingRenderer<>(WebWidgetView::showWebPage, mapFactory)),
        dependencies
    );
  }

  @Override
  protected void loadModel() {
    subscribe(
        apiService.observeReload(widgetName),
        value -> {
          // The emitted value is ignored; each emission only triggers a reload.
          view.reload();
        }
    );
  }

  public interface WebWidgetView extends WidgetView {
    void showWebPage(WebWidgetViewModel viewModel);

    void reload();
  }
}
