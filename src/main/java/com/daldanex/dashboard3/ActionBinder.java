/*
 * Adapts a typed MappingRenderer to the untyped Renderer interface by casting the view to
 * DashboardPageView and the model to PageModel before delegating each render call.
 */
package com.daldanex.dashboard3;

import com.daldanex.core.BasePresenter2;

final class ActionBinder implements BasePresenter2.Renderer {

  private final BasePresenter2.MappingRenderer callbacks;

  private ActionBinder(BasePresenter2.MappingRenderer callbacks) {
    this.callbacks = callbacks;
  }

  static BasePresenter2.Renderer of(BasePresenter2.MappingRenderer callbacks) {
    return new ActionBinder(callbacks);
  }

  @Override
  public void render(Object view, Object model) {
    //noinspection unchecked
    callbacks.render((DashboardPage.DashboardPageView) view, (PageModel) model);
  }
}
