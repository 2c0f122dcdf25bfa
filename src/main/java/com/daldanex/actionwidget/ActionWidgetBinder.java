/*
 * Adapts the untyped render(Object, Object) callback of BasePresenter2.Renderer to the wrapped
 * MappingRenderer. It casts the view to ActionWidgetView.Renderer and the model to WidgetModel
 * before forwarding both.
 */
package com.daldanex.actionwidget;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Model;
import com.daldanex.core.Presenter;
import com.daldanex.widget.WidgetModel;

final class ActionWidgetBinder implements BasePresenter2.Renderer {

  private final BasePresenter2.MappingRenderer consumer;

  private ActionWidgetBinder(BasePresenter2.MappingRenderer consumer) {
    this.consumer = consumer;
  }

  static BasePresenter2.Renderer create(BasePresenter2.MappingRenderer consumer) {
    return new ActionWidgetBinder(consumer);
  }

  @Override
  public void render(Object view, Object model) {
    // A view or model of any other type throws ClassCastException here, before the consumer is
    // reached.
    consumer.render((Presenter.PresenterView) (ActionWidgetView.Renderer) view, (Model) (WidgetModel) model);
  }

}
