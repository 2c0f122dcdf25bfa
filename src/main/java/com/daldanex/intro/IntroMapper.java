/*
 * Maps any IntroModel to a new, empty IntroViewModel, since neither type carries attributes.
 */
package com.daldanex.intro;

import com.daldanex.core.ModelMapper;

public final class IntroMapper
    implements ModelMapper<IntroViewModel, IntroModel>
{
  @Override
  public IntroViewModel toViewModel(IntroModel model)
  {
    return IntroViewModel.builder().build();
  }
}
