/*
 * Adapts a MappingRenderer to the raw Renderer interface, casting the view and the model before
 * delegating to it.
 */
package com.daldanex.widget;

import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.core.BasePresenter2.Renderer;

final class WebWidgetBinder implements Renderer {
  private final MappingRenderer callback;

  private WebWidgetBinder(MappingRenderer callback) {
    this.callback = callback;
  }

  static Renderer create(MappingRenderer renderer) {
    return new WebWidgetBinder(renderer);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void render(Object view, Object model) {
    // A view or model of another type fails here with ClassCastException.
    callback.render((WebWidget.WebWidgetView) view, (WidgetModel) model);
  }
}
