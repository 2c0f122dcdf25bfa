package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/**
 * Immutable wrapper around one non-null string. Instances are only created through of().
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressWarnings("all")
public final class PlatformConfigFlavor extends AbstractPlatformConfigFlavor {
  private final String value;

  private PlatformConfigFlavor(String value) {
    // Checking here covers every construction path. A null value throws NullPointerException with
    // the message "value".
    this.value = requireNonNull(value, "value");
  }

  /**
   * @return The value of the {@code value} attribute
   */
  public String getValue() {
    return value;
  }

  /**
   * This instance is equal to all instances of {@code PlatformConfigFlavor} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PlatformConfigFlavor
        && sameValue((PlatformConfigFlavor) another);
  }

  private boolean sameValue(PlatformConfigFlavor another) {
    return value.equals(another.value);
  }

  /**
   * Computes a hash code from attributes: {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same scheme as the other values: the result is 5381 * 33 + value.hashCode(),
    // wrapping on overflow.
    int h = 5381;
    h += (h << 5) + value.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PlatformConfigFlavor} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlatformConfigFlavor{"
        + "value=" + value
        + "}";
  }

  /**
   * Construct a new immutable {@code PlatformConfigFlavor} instance.
   * @param value The value for the {@code value} attribute
   * @return An immutable PlatformConfigFlavor instance
   */
  public static PlatformConfigFlavor of(String value) {
    return new PlatformConfigFlavor(value);
  }

  private static <T> T requireNonNull(@Nullable T obj, String attributeName) {
    if (obj == null) {
      throw new NullPointerException(attributeName);
    }
    return obj;
  }
}
