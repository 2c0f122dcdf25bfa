/*
 * Adapts a MappingRenderer to the untyped Renderer interface: render receives plain Objects, casts
 * them to the view and model types, and forwards them unchanged.
 */
package com.daldanex.widgeteditor;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Model;
import com.daldanex.core.Presenter;

final class WidgetEditorActionBinder implements BasePresenter2.Renderer {

  private final BasePresenter2.MappingRenderer binder;

  private WidgetEditorActionBinder(BasePresenter2.MappingRenderer binder) {
    this.binder = binder;
  }

  static BasePresenter2.Renderer of(BasePresenter2.MappingRenderer binder) {
    return new WidgetEditorActionBinder(binder);
  }

  /**
   * A view or model of any other type fails here with ClassCastException before the mapping
   * renderer is reached.
   */
  @Override public void render(Object view, Object model) {
    binder.render((Presenter.PresenterView) view, (Model) model);
  }
}
