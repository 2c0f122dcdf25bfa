/*
 * Wraps one widget configuration as the presenter's model and stores the widget id read from it at
 * creation. Models are replaced, not changed: withWidget returns a new model for a different
 * widget, and the builder requires the widget before build. Equality and hashing use only the
 * widget, not the stored id.
 */
package com.daldanex.widget;

import com.daldanex.config3.Widget;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class WidgetModel extends WidgetModelBase {
  private final Widget widget;
  private final String widgetId;

  private WidgetModel(Widget widget) {
    // The widget must be assigned before the id is read, because the inherited derivation calls
    // getWidget, which returns this field; a null id throws NullPointerException.
    this.widget = widget;
    this.widgetId = requireNonNull(super.getWidgetId(), "widgetId");
  }

  /**
   * Contains original widget configuration data.
   */
  @Override
  public Widget getWidget() {
    return widget;
  }

  /**
   * Identifier of the widget, derived from its configuration.
   */
  @Override
  public String getWidgetId() {
    return widgetId;
  }

  public final WidgetModel withWidget(Widget value) {
    // The same reference returns this unchanged, so repeated updates with an identical widget
    // object create no new model.
    if (this.widget == value) {
      return this;
    }
    Widget newValue = requireNonNull(value, "widget");
    return new WidgetModel(newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof WidgetModel && equalTo((WidgetModel) another);
  }

  private boolean equalTo(WidgetModel another) {
    return widget.equals(another.widget);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    // A single step: 5381 * 33 plus the widget's hash.
    h += (h << 5) + widget.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "WidgetModel{widget=" + widget + "}";
  }

  public static Builder builder() {
    return new Builder();
  }

  private static <T> T requireNonNull(T value, String name) {
    if (value == null) {
      throw new NullPointerException(name);
    }
    return value;
  }

  @NotThreadSafe
  static final class Builder {
    @Nullable
    private Widget widget;
    // Bit mask of required attributes that are not set yet
    private long initBits = 1L;

    private Builder() {
    }

    public final Builder widget(Widget widget) {
      this.widget = requireNonNull(widget, "widget");
      initBits &= ~1L;
      return this;
    }

    public WidgetModel build() {
      // initBits starts at 1 and only widget(...) clears it, so building without a widget throws
      // with a message listing [widget].
      if (initBits != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new WidgetModel(widget);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 1L) != 0L) {
        attributes.add("widget");
      }
      return "Cannot build WidgetModel, some of required attributes are not set " + attributes;
    }
  }
}
