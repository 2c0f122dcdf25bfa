/*
 * Adapts a typed MappingRenderer to the untyped Renderer interface by casting both arguments
 * before delegating.
 */
package com.daldanex.roomwidget;

import com.daldanex.core.BasePresenter2;
import com.daldanex.widget.WidgetModel;

final class RoomWidgetCallback implements BasePresenter2.Renderer {
  private final BasePresenter2.MappingRenderer callback;

  private RoomWidgetCallback(final BasePresenter2.MappingRenderer callback) {
    this.callback = callback;
  }

  static BasePresenter2.Renderer of(final BasePresenter2.MappingRenderer callback) {
    return new RoomWidgetCallback(callback);
  }

  @Override
  public void render(Object presenterView, Object model) {
    // If the view is not a RoomWidgetView or the model not a WidgetModel, the casts throw
    // ClassCastException.
    this.callback.render((RoomWidgetPresenter.RoomWidgetView) presenterView, (WidgetModel) model);
  }
}
