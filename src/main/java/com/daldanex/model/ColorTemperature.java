/*
 * Wraps one non-null Integer kelvin value as an immutable value object, created only through the
 * static factory, which rejects null with a NullPointerException naming "value". Equality, hashing
 * and the string form all come from that single Integer.
 */
package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

@ParametersAreNonnullByDefault
@Immutable
public final class ColorTemperature extends ColorTemperatureBase {

  private final Integer kelvin;

  private ColorTemperature(Integer value) {
    this.kelvin = requireNonNull(value, "value");
  }

  public Integer getKelvin() {
    return kelvin;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    // A null argument fails this instanceof check, so equals(null) returns false.
    if (!(obj instanceof ColorTemperature)) return false;
    return matches((ColorTemperature) obj);
  }

  private boolean matches(ColorTemperature other) {
    return kelvin.equals(other.kelvin);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    // Adds 5381*32 to 5381, so h equals 177573 plus the kelvin hash; for 2700 that gives 180273.
    h += (h << 5) + kelvin.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ColorTemperature{"
        + "value=" + kelvin
        + "}";
  }

  public static ColorTemperature of(Integer value) {
    return new ColorTemperature(value);
  }

  private static <T> T requireNonNull(T reference, String parameterName) {
    if (reference == null) {
      throw new NullPointerException(parameterName);
    } else {
      return reference;
    }
  }
}
