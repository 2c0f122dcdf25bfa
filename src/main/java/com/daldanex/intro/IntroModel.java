/*
 * Attribute-free model for the intro screen. Every instance equals every other, so hashCode
 * returns a single constant to stay consistent with equals, and the builder only creates new
 * instances.
 */
package com.daldanex.intro;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class IntroModel
    extends IntroModelBase
{
  /**
   * The builder holds no state, so there is nothing to copy.
   */
  private IntroModel(Builder builder) {}

  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof IntroModel
        && equalTo((IntroModel) another);
  }

  public static Builder builder()
  {
    return new Builder();
  }

  private boolean equalTo(IntroModel another)
  {
    return true;
  }

  @Override
  public int hashCode()
  {
    // Must be constant: equal objects need equal hash codes, and all instances are equal.
    return -1217737786;
  }

  @Override
  public String toString()
  {
    return "IntroModel{}";
  }

  @NotThreadSafe
  static final class Builder
  {
    private Builder() {}

    public IntroModel build()
    {
      return new IntroModel(this);
    }
  }
}
