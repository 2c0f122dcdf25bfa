/*
 * Presents a camera widget: the base presenter loads the widget named widgetName, and rendering
 * goes through a binder wrapping a renderer built from showCamera and the given factory.
 */
package com.daldanex.widget;

import com.daldanex.core.PresenterDependencies;

public final class CameraWidget extends WidgetPresenter<CameraWidget.CameraWidgetView> {
  public CameraWidget(
      String widgetName,
      MapWidgetModelFactory factory,
      PresenterDependencies dependencies
  ) {
    super(
        "camera-widget",
        widgetName,
        CameraWidgetBinder.create(new MappingRenderer<>(CameraWidgetView::showCamera, factory)),
        dependencies
    );
  }

  public interface CameraWidgetView extends WidgetView {
    void showCamera(CameraWidgetViewModel viewModel);
  }
}
