/*
 * Supplies the intro model to BasePresenter2 by calling build on the held builder for each get,
 * returning a new instance that is equal to all earlier ones.
 */
package com.daldanex.intro;

import com.daldanex.core.BasePresenter2;

final class IntroStateProvider
    implements BasePresenter2.ModelProvider
{
  private final IntroModel.Builder builder;

  private IntroStateProvider(IntroModel.Builder builder)
  {
    this.builder = builder;
  }

  static BasePresenter2.ModelProvider of(IntroModel.Builder builder)
  {
    return new IntroStateProvider(builder);
  }

  @Override
  public Object get()
  {
    return builder.build();
  }
}
