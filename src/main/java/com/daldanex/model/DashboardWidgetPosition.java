/*
 * Immutable row and column pair in the dashboard grid, created only through the of factory;
 * equality, hashing and the text form use both coordinates.
 */
package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/** Immutable row-column position inside a dashboard grid. */
@ParametersAreNonnullByDefault
@Immutable
public final class DashboardWidgetPosition extends DashboardWidgetPositionBase {
  private final int row;
  private final int column;

  private DashboardWidgetPosition(int row, int column) {
    this.row = row;
    this.column = column;
  }

  /** Row index inside a dashboard grid. */
  public int getRow() {
    return row;
  }

  /** Column index inside a dashboard grid. */
  public int getColumn() {
    return column;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof DashboardWidgetPosition
        && equalTo((DashboardWidgetPosition) another);
  }

  private boolean equalTo(DashboardWidgetPosition another) {
    return row == another.row && column == another.column;
  }

  @Override
  public int hashCode() {
    int h = 5381;
    // Computes h = 33 * h + value for each coordinate: for the origin (0, 0), 5381 becomes 177573,
    // then 5859909.
    h += (h << 5) + row;
    h += (h << 5) + column;
    return h;
  }

  @Override
  public String toString() {
    return "DashboardWidgetPosition{row=" + row + ", column=" + column + "}";
  }

  public static DashboardWidgetPosition of(int row, int column) {
    // Coordinates are stored as given with no range check, so negative values are accepted.
    return new DashboardWidgetPosition(row, column);
  }
}
