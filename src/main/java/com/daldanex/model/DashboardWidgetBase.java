/*
 * Declares a widget by its type and frame, and derives a placeholder flag from the type plus row,
 * column, width, height and size read from the frame. The derived values are marked auxiliary,
 * which keeps them out of equality.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class DashboardWidgetBase {
  /** Widget type. */
  public abstract WidgetGroup getType();

  /** Frame position inside a dashboard grid. */
  public abstract DashboardWidgetFrame getFrame();

  @Value.Auxiliary
  @Value.Derived
  public boolean isPlaceholder() {
    return getType() == WidgetGroup.PLACEHOLDER;
  }

  @Value.Auxiliary
  @Value.Derived
  public int getRow() {
    return getFrame().getRow();
  }

  @Value.Auxiliary
  @Value.Derived
  public int getColumn() {
    return getFrame().getColumn();
  }

  @Value.Auxiliary
  @Value.Derived
  public int getWidth() {
    return getFrame().getWidth();
  }

  @Value.Auxiliary
  @Value.Derived
  public int getHeight() {
    return getFrame().getHeight();
  }

  @Value.Auxiliary
  @Value.Derived
  public WidgetSize getSize() {
    return getFrame().getSize();
  }
}
