package com.daldanex.widget;

import com.daldanex.model.ClockStyle;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Clock widget view-model.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class ClockWidgetViewModel extends ClockWidgetViewModelBase {
  /**
   * Both fields are required and never null once built.
   */
  private final ClockStyle style;
  private final String dateFormat;

  private ClockWidgetViewModel(ClockWidgetViewModel.Builder builder) {
    this.style = builder.style;
    this.dateFormat = builder.dateFormat;
  }

  /**
   * Clock style.
   * @return Style.
   */
  public ClockStyle style() {
    return style;
  }

  /**
   * Date format.
   * @return Date format string.
   */
  public String dateFormat() {
    return dateFormat;
  }

  /**
   * This instance is equal to all instances of {@code ClockWidgetViewModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ClockWidgetViewModel
        && equalTo((ClockWidgetViewModel) another);
  }

  private boolean equalTo(ClockWidgetViewModel another) {
    // No null checks are needed here, because the builder rejects null for both fields.
    return style.equals(another.style)
        && dateFormat.equals(another.dateFormat);
  }

  /**
   * Computes a hash code from attributes: {@code style}, {@code dateFormat}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + part over style and then dateFormat. Reordering these lines
    // changes the hash values.
    int h = 5381;
    h += (h << 5) + style.hashCode();
    h += (h << 5) + dateFormat.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ClockWidgetViewModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ClockWidgetViewModel{"
        + "style=" + style
        + ", dateFormat=" + dateFormat
        + "}";
  }

  /**
   * Creates a builder for {@link ClockWidgetViewModel ClockWidgetViewModel}.
   * @return A new ClockWidgetViewModel builder
   */
  public static ClockWidgetViewModel.Builder builder() {
    return new ClockWidgetViewModel.Builder();
  }

  /**
   * The message is the attribute name, so the NullPointerException says which setter got null.
   */
  private static <T> T requireNonNull(@Nullable T instance, String name) {
    if (instance == null) {
      throw new NullPointerException(name);
    }
    return instance;
  }

  /**
   * Builds instances of type {@link ClockWidgetViewModel ClockWidgetViewModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  static final class Builder {
    private @Nullable ClockStyle style;
    private @Nullable String dateFormat;
    /**
     * Bit 0x1 tracks style and 0x2 tracks dateFormat. Each setter clears its bit, and build()
     * requires 0.
     */
    private long initBits = 0x3;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link ClockWidgetViewModel#style() style} attribute.
     * @param style The value for style 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ClockWidgetViewModel.Builder style(ClockStyle style) {
      // A null value throws before the bit is cleared, so the attribute still counts as missing.
      this.style = requireNonNull(style, "style");
      initBits &= ~0x1L;
      return this;
    }

    /**
     * Initializes the value for the {@link ClockWidgetViewModel#dateFormat() dateFormat} attribute.
     * @param dateFormat The value for dateFormat 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ClockWidgetViewModel.Builder dateFormat(String dateFormat) {
      // Any non-null string is accepted. The pattern itself is not checked here.
      this.dateFormat = requireNonNull(dateFormat, "dateFormat");
      initBits &= ~0x2L;
      return this;
    }

    /**
     * Builds a new {@link ClockWidgetViewModel ClockWidgetViewModel}.
     * @return An immutable instance of ClockWidgetViewModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ClockWidgetViewModel build() {
      // A missing attribute raises IllegalStateException naming it. Repeated build() calls give
      // separate, equal instances.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ClockWidgetViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // If only style was set, the list is "[dateFormat]".
      if ((initBits & 0x1L) != 0) attributes.add("style");
      if ((initBits & 0x2L) != 0) attributes.add("dateFormat");
      return "Cannot build ClockWidgetViewModel, some of required attributes are not set " + attributes;
    }
  }
}
