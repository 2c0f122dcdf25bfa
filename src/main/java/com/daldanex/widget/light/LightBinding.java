/*
 * Lets a typed mapping renderer serve as the untyped Renderer: each render call casts the view to
 * LightView and the model to WidgetModel, then delegates.
 */
package com.daldanex.widget.light;

import com.daldanex.core.BasePresenter2;
import com.daldanex.widget.WidgetModel;

final class LightBinding implements BasePresenter2.Renderer {

  private final BasePresenter2.MappingRenderer renderer;

  private LightBinding(BasePresenter2.MappingRenderer renderer) {
    this.renderer = renderer;
  }

  static BasePresenter2.Renderer of(BasePresenter2.MappingRenderer renderer) {
    return new LightBinding(renderer);
  }

  @Override public void render(Object view, Object model) {
    // Arguments of any other type fail here with ClassCastException before reaching the mapping
    // renderer.
    renderer.render((LightWidget.LightView) view, (WidgetModel) model);
  }
}
