package com.daldanex.actionwidget;

import com.daldanex.core.BasePresenter;
import com.daldanex.core.Model;
import com.daldanex.core.Presenter;
import com.daldanex.widget.WidgetModel;

final class ActionWidgetBinder implements BasePresenter.ViewBinder {

  private final BasePresenter.MappingRenderer consumer;

  private ActionWidgetBinder(BasePresenter.MappingRenderer consumer) {
    this.consumer = consumer;
  }

  static BasePresenter.ViewBinder create(BasePresenter.MappingRenderer consumer) {
    return new ActionWidgetBinder(consumer);
  }

  @Override
  public void bind(Object view, Object model) {
    // Throws ClassCastException unless view is an ActionWidgetView.Renderer and model is a
    // WidgetModel. The outer casts only fit the raw render signature.
    consumer.render((Presenter.View) (ActionWidgetView.Renderer) view, (Model) (WidgetModel) model);
  }

}
