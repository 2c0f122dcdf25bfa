/*
 * Holds an immutable width and height pair created through of, and compared and hashed on both
 * values.
 */
package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

@ParametersAreNonnullByDefault
@Immutable
public final class WidgetSize extends WidgetSizeBase {

  private final int width;
  private final int height;

  private WidgetSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof WidgetSize)) return false;
    return matches((WidgetSize) obj);
  }

  private boolean matches(WidgetSize other) {
    return width == other.width && height == other.height;
  }

  /**
   * Computes h = h * 33 + x from 5381; for of(2, 3) that is 5381 * 33 + 2 = 177575, then 177575 *
   * 33 + 3 = 5859978.
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + width;
    h += (h << 5) + height;
    return h;
  }

  @Override
  public String toString() {
    return "WidgetSize{"
        + "width=" + width
        + ", height=" + height
        + "}";
  }

  /**
   * No bounds are checked, so zero and negative sizes are accepted.
   */
  public static WidgetSize of(int width, int height) {
    return new WidgetSize(width, height);
  }
}
