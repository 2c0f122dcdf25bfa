package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable(builder = false)
abstract class DashboardWidgetFrameBase {
  /** Row index inside a dashboard grid. */
  public abstract int getRow();

  /** Column index inside a dashboard grid. */
  public abstract int getColumn();

  /** Number of columns covered by the frame. */
  public abstract int getWidth();

  /** Number of rows covered by the frame. */
  public abstract int getHeight();

  /** Returns the size of a widget computed from a frame. */
  @Value.Auxiliary
  @Value.Derived
  public WidgetSize getSize() {
    return WidgetSize.of(getWidth(), getHeight());
  }

  /**
   * Returns {@code true} if a frame contains a given row-column position.
   *
   * @param row Row index.
   * @param col Column index.
   * @return {@code true} if a frame contains a position.
   */
  public final boolean contains(int row, int col) {
    // Ranges are half-open. A frame at row 2 with height 3 covers rows 2 to 4, so row 5 is
    // outside; columns work the same way with width.
    return getRow() <= row
        && row < getRow() + getHeight()
        && getColumn() <= col
        && col < getColumn() + getWidth();
  }
}
