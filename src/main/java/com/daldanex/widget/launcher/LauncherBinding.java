/*
 * Lets a typed mapping renderer serve as the untyped Renderer: each render call casts the view to
 * LauncherView and the model to WidgetModel, then delegates.
 */
package com.daldanex.widget.launcher;

import com.daldanex.core.BasePresenter2;
import com.daldanex.widget.WidgetModel;

final class LauncherBinding implements BasePresenter2.Renderer {

  private final BasePresenter2.MappingRenderer renderer;

  private LauncherBinding(BasePresenter2.MappingRenderer renderer) {
    this.renderer = renderer;
  }

  static BasePresenter2.Renderer of(BasePresenter2.MappingRenderer renderer) {
    return new LauncherBinding(renderer);
  }

  @Override public void render(Object view, Object model) {
    // Arguments of any other type fail here with ClassCastException before reaching the mapping
    // renderer.
    renderer.render((LauncherWidget.LauncherView) view, (WidgetModel) model);
  }
}
