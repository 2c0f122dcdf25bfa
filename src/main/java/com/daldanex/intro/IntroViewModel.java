/*
 * Attribute-free view model passed to IntroScreen.View2.render. All instances are equal and share
 * one constant hash code, and the builder only creates new instances.
 */
package com.daldanex.intro;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class IntroViewModel
    extends IntroViewModelBase
{
  private IntroViewModel(Builder builder) {}

  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof IntroViewModel
        && equalTo((IntroViewModel) another);
  }

  public static Builder builder()
  {
    return new Builder();
  }

  private boolean equalTo(IntroViewModel another)
  {
    // There are no fields to compare, so any IntroViewModel matches.
    return true;
  }

  @Override
  public int hashCode()
  {
    return -1643038709;
  }

  @Override
  public String toString()
  {
    return "IntroViewModel{}";
  }

  @NotThreadSafe
  static final class Builder
  {
    private Builder() {}

    public IntroViewModel build()
    {
      return new IntroViewModel(this);
    }
  }
}
