package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable(builder = false)
abstract class DashboardWidgetPositionBase {
  /** First cell position in the grid. */
  public static DashboardWidgetPosition origin() {
    // Indexes start at zero, so the first cell is row 0, column 0.
    return DashboardWidgetPosition.of(0, 0);
  }
}
