/*
 * Adapts the intro screen's typed MappingRenderer to the untyped Renderer interface by casting the
 * view to IntroScreen.View2 and the model to IntroModel before delegating. A mismatched argument
 * fails with ClassCastException.
 */
package com.daldanex.intro;

import com.daldanex.core.BasePresenter2;

final class IntroConsumer
    implements BasePresenter2.Renderer
{
  private final BasePresenter2.MappingRenderer<IntroScreen.View2, IntroModel> config;

  private IntroConsumer(BasePresenter2.MappingRenderer<IntroScreen.View2, IntroModel> config)
  {
    this.config = config;
  }

  static BasePresenter2.Renderer create(BasePresenter2.MappingRenderer<IntroScreen.View2, IntroModel> config)
  {
    return new IntroConsumer(config);
  }

  @Override
  public void render(Object view, Object model)
  {
    config.render((IntroScreen.View2) view, (IntroModel) model);
  }
}
