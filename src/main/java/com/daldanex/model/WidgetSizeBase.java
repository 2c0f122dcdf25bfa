/*
 * Declares the width and height accessors and derives a transposed size from them.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable(builder = false)
abstract class WidgetSizeBase {
  public abstract int getWidth();

  public abstract int getHeight();

  /**
   * Swaps the axes, so a 2 by 3 size becomes 3 by 2.
   */
  public final WidgetSize transpose() {
    return WidgetSize.of(getHeight(), getWidth());
  }
}
