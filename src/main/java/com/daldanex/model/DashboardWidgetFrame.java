/*
 * Immutable grid frame with a row, column, width and height; its size is computed once in the
 * constructor from width and height and cached. Equality, hashing and the text form cover only the
 * four coordinates, and instances come from the of factory.
 */
package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/** Immutable frame of a widget inside a dashboard grid. */
@ParametersAreNonnullByDefault
@Immutable
public final class DashboardWidgetFrame extends DashboardWidgetFrameBase {
  private final int row;
  private final int column;
  private final int width;
  private final int height;
  private final WidgetSize size;

  /**
   * Values are stored as given with no range check, so zero or negative spans are accepted.
   */
  private DashboardWidgetFrame(int row, int column, int width, int height) {
    this.row = row;
    this.column = column;
    this.width = width;
    this.height = height;
    // Must run after width and height are assigned, since the base-class size computation reads
    // them through the overridden getters; a null size fails here.
    this.size = requireNonNull(super.getSize(), "size");
  }

  @Override
  public int getRow() {
    return row;
  }

  @Override
  public int getColumn() {
    return column;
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
  public WidgetSize getSize() {
    return size;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof DashboardWidgetFrame && equalTo((DashboardWidgetFrame) another);
  }

  private boolean equalTo(DashboardWidgetFrame another) {
    return row == another.row
        && column == another.column
        && width == another.width
        && height == another.height;
  }

  @Override
  public int hashCode() {
    int h = 5381;
    // Computes h = 33 * h + value for each coordinate, starting from 5381 and wrapping on int
    // overflow.
    h += (h << 5) + row;
    h += (h << 5) + column;
    h += (h << 5) + width;
    h += (h << 5) + height;
    return h;
  }

  @Override
  public String toString() {
    return "DashboardWidgetFrame{row="
        + row
        + ", column="
        + column
        + ", width="
        + width
        + ", height="
        + height
        + "}";
  }

  public static DashboardWidgetFrame of(int row, int column, int width, int height) {
    return new DashboardWidgetFrame(row, column, width, height);
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}
