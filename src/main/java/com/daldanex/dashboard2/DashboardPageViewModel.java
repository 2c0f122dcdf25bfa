package com.daldanex.dashboard2;

import com.daldanex.model.Icon;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable page entry. All four attributes are required, and name and icon are never null,
 * because build() reaches the constructor only after every setter ran and those two setters reject
 * null.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class DashboardPageViewModel extends AbstractDashboardPageViewModel {
  private final int index;
  private final String name;
  private final Icon icon;
  private final boolean deletable;

  /**
   * Copies without checks, relying on the builder's guarantees.
   */
  private DashboardPageViewModel(DashboardPageViewModelBuilder builder) {
    this.index = builder.index;
    this.name = builder.name;
    this.icon = builder.icon;
    this.deletable = builder.deletable;
  }

  /**
   * @return The value of the {@code index} attribute
   */
  public int getIndex() {
    return index;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code icon} attribute
   */
  public Icon getIcon() {
    return icon;
  }

  /**
   * @return The value of the {@code deletable} attribute
   */
  public boolean isDeletable() {
    return deletable;
  }

  /**
   * This instance is equal to all instances of {@code DashboardPageViewModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DashboardPageViewModel
        && equalTo((DashboardPageViewModel) another);
  }

  /**
   * name and icon are dereferenced directly, relying on them being non-null.
   */
  private boolean equalTo(DashboardPageViewModel another) {
    return index == another.index
        && name.equals(another.name)
        && icon.equals(another.icon)
        && deletable == another.deletable;
  }

  /**
   * Computes a hash code from attributes: {@code index}, {@code name}, {@code icon}, {@code deletable}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same scheme as elsewhere, h = 33 * h + x, starting from 5381. Overflow wraps silently.
    int h = 5381;
    h += (h << 5) + index;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + icon.hashCode();
    h += (h << 5) + (deletable ? 1231 : 1237);
    return h;
  }

  /**
   * Prints the immutable value {@code DashboardPageViewModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DashboardPageViewModel{"
        + "index=" + index
        + ", name=" + name
        + ", icon=" + icon
        + ", deletable=" + deletable
        + "}";
  }

  /**
   * Creates a builder for {@link DashboardPageViewModel DashboardPageViewModel}.
   * <pre>
   * DashboardPageViewModel.builder()
   *    .index(int) // required {@link #getIndex() index}
   *    .name(String) // required {@link #getName() name}
   *    .icon(com.daldanex.model.Icon) // required {@link #getIcon() icon}
   *    .deletable(boolean) // required {@link #isDeletable() deletable}
   *    .build();
   * </pre>
   * @return A new DashboardPageViewModel builder
   */
  public static DashboardPageViewModelBuilder builder() {
    return new DashboardPageViewModelBuilder();
  }

  private static <T> T requireNonNull(T instance, String attributeName) {
    if (instance == null) {
      throw new NullPointerException(attributeName);
    }
    return instance;
  }

  /**
   * Builds instances of {@link DashboardPageViewModel DashboardPageViewModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  static final class DashboardPageViewModelBuilder {
    /**
     * One bit per required attribute. The initial value 0xf means all four are still pending.
     */
    private static final long INIT_BIT_INDEX = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_ICON = 0x4L;
    private static final long INIT_BIT_DELETABLE = 0x8L;
    private long initBits = 0xfL;

    private int index;
    private @Nullable String name;
    private @Nullable Icon icon;
    private boolean deletable;

    private DashboardPageViewModelBuilder() {
    }

    /**
     * Initializes the value for the {@link DashboardPageViewModel#getIndex() index} attribute.
     * @param index The value for index 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DashboardPageViewModelBuilder index(int index) {
      this.index = index;
      // Clearing the bit marks the attribute as set. Calling the setter again only overwrites the
      // value.
      initBits &= ~INIT_BIT_INDEX;
      return this;
    }

    /**
     * Initializes the value for the {@link DashboardPageViewModel#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DashboardPageViewModelBuilder name(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link DashboardPageViewModel#getIcon() icon} attribute.
     * @param icon The value for icon 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DashboardPageViewModelBuilder icon(Icon icon) {
      this.icon = requireNonNull(icon, "icon");
      initBits &= ~INIT_BIT_ICON;
      return this;
    }

    /**
     * Initializes the value for the {@link DashboardPageViewModel#isDeletable() deletable} attribute.
     * @param deletable The value for deletable 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DashboardPageViewModelBuilder deletable(boolean deletable) {
      this.deletable = deletable;
      initBits &= ~INIT_BIT_DELETABLE;
      return this;
    }

    /**
     * Builds a new {@link DashboardPageViewModel DashboardPageViewModel}.
     * @return An immutable instance of DashboardPageViewModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public DashboardPageViewModel build() {
      // If only index and name were set, initBits is 0xc and the message ends "[icon, deletable]".
      if (initBits != 0) {
        throw new IllegalStateException(requiredAttributesMessage());
      }
      return new DashboardPageViewModel(this);
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_INDEX) != 0) attributes.add("index");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_ICON) != 0) attributes.add("icon");
      if ((initBits & INIT_BIT_DELETABLE) != 0) attributes.add("deletable");
      return "Cannot build DashboardPageViewModel, some of required attributes are not set " + attributes;
    }
  }
}
