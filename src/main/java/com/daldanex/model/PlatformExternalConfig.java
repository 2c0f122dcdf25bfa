package com.daldanex.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import com.daldanex.config3.Dashboard;
import com.daldanex.config3.Widget;

/**
 * Immutable sets of dashboards and widgets plus an optional error. No attribute is required, so an
 * empty builder still builds.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressWarnings("all")
public final class PlatformExternalConfig extends AbstractPlatformExternalConfig {
  private final Set<Dashboard> dashboards;
  private final Set<Widget> widgets;
  private final @Nullable DashboardError error;

  private PlatformExternalConfig(
      PlatformExternalConfig instance,
      Set<Dashboard> dashboards,
      Set<Widget> widgets,
      @Nullable DashboardError error) {
    this.dashboards = dashboards;
    this.widgets = widgets;
    this.error = error;
  }

  /**
   * @return The value of the {@code dashboards} attribute
   */
  public Set<Dashboard> getDashboards() {
    return dashboards;
  }

  /**
   * @return The value of the {@code widgets} attribute
   */
  public Set<Widget> getWidgets() {
    return widgets;
  }

  /**
   * @return The value of the {@code error} attribute
   */
  public @Nullable DashboardError getError() {
    return error;
  }

  /**
   * This instance is equal to all instances of {@code PlatformExternalConfig} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PlatformExternalConfig
        && equalTo((PlatformExternalConfig) another);
  }

  private boolean equalTo(PlatformExternalConfig another) {
    // Set equality ignores order. The error may be null on both sides and still compare equal.
    return dashboards.equals(another.dashboards)
        && widgets.equals(another.widgets)
        && equalsNullable(error, another.error);
  }

  /**
   * Computes a hash code from attributes: {@code dashboards}, {@code widgets}, {@code error}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Computed as h = 33 * h + hash per attribute, starting at 5381. A null error adds 0.
    int h = 5381;
    h += (h << 5) + dashboards.hashCode();
    h += (h << 5) + widgets.hashCode();
    h += (h << 5) + hashOrZero(error);
    return h;
  }

  /**
   * Prints the immutable value {@code PlatformExternalConfig} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlatformExternalConfig{"
        + "dashboards=" + dashboards
        + ", widgets=" + widgets
        + ", error=" + error
        + "}";
  }

  /**
   * Creates a builder for {@link PlatformExternalConfig PlatformExternalConfig}.
   * @return A new PlatformExternalConfig builder
   */
  public static PlatformExternalConfigBuilder builder() {
    return new PlatformExternalConfigBuilder();
  }

  /**
   * Builds instances of type {@link PlatformExternalConfig PlatformExternalConfig}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code PlatformExternalConfigBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class PlatformExternalConfigBuilder {
    /**
     * Elements are collected into lists. Duplicates are only dropped at build time, by copyToSet.
     */
    private List<Dashboard> dashboards = new ArrayList<Dashboard>();
    private List<Widget> widgets = new ArrayList<Widget>();
    private @Nullable DashboardError error;

    private PlatformExternalConfigBuilder() {
    }

    /**
     * Adds one element to {@link PlatformExternalConfig#getDashboards() dashboards} set.
     * @param element A dashboards element
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformExternalConfigBuilder addDashboard(Dashboard element) {
      // A null element throws at once, with a message naming the collection.
      this.dashboards.add(requireNonNull(element, "dashboards element"));
      return this;
    }

    /**
     * Adds one element to {@link PlatformExternalConfig#getWidgets() widgets} set.
     * @param element A widgets element
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformExternalConfigBuilder addWidget(Widget element) {
      this.widgets.add(requireNonNull(element, "widgets element"));
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformExternalConfig#getError() error} attribute.
     * @param error The value for error (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformExternalConfigBuilder setError(@Nullable DashboardError error) {
      // error is optional, and null clears a value set earlier.
      this.error = error;
      return this;
    }

    /**
     * Builds a new {@link PlatformExternalConfig PlatformExternalConfig}.
     * @return An immutable instance of PlatformExternalConfig
     */
    public PlatformExternalConfig build() {
      // There is no required-attribute check. Each call builds fresh sets, so adding to the
      // builder afterwards does not change instances already built.
      return new PlatformExternalConfig(
          null,
          copyToSet(dashboards),
          copyToSet(widgets),
          error);
    }
  }

  private static <T> T requireNonNull(@Nullable T obj, String attributeName) {
    if (obj == null) {
      throw new NullPointerException(attributeName);
    }
    return obj;
  }

  private static int hashOrZero(@Nullable Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static boolean equalsNullable(@Nullable Object a, @Nullable Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Lists of zero or one element use the shared immutable sets. Larger lists keep first-occurrence
   * order and drop duplicates, so [a, b, a] gives [a, b].
   */
  private static <T> Set<T> copyToSet(List<T> list) {
    switch (list.size()) {
    case 0:
      return Collections.emptySet();
    case 1:
      return Collections.<T>singleton(list.get(0));
    default:
      Set<T> set = new LinkedHashSet<>(list.size());
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }
}
