/*
 * Wraps a non-null Integer percentage in an immutable value that is built only through of(), which
 * checks it with the inherited validate() before handing it out; equality and hash depend on the
 * wrapped number alone.
 */
package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

@ParametersAreNonnullByDefault
@Immutable
public final class Brightness extends Percentage {

  private final Integer value;

  private Brightness(Integer value) {
    this.value = requireNonNull(value, "value");
  }

  @Override
  public Integer getPercent() {
    return value;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other || other instanceof Brightness && equalTo((Brightness) other);
  }

  private boolean equalTo(Brightness other) {
    return value.equals(other.value);
  }

  @Override
  public int hashCode() {
    // Adds fixed constants to the value's hash, so a value of 40 gives 172192 + 40 + 5381 =
    // 177613.
    return 172192 + value.hashCode() + 5381;
  }

  public static Brightness of(Integer percent) {
    return validated(new Brightness(percent));
  }

  private static Brightness validated(Brightness instance) {
    instance.validate();
    return instance;
  }

  private static <T> T requireNonNull(T object, String name) {
    if (object == null) {
      throw new NullPointerException(name);
    }
    return object;
  }

}
