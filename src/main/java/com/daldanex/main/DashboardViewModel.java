/*
 * Immutable value holding one dashboard's id, name, icon and demo flag, created only through the
 * nested builder. Each builder setter stores its value and clears that attribute's bit in a
 * pending mask, and build() refuses to construct until all four bits are cleared. Because of this,
 * the instance never sees a null id, name or icon, and equals, hashCode and toString use the
 * fields directly.
 */
package com.daldanex.main;

import com.daldanex.model.Icon;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
@Immutable
public final class DashboardViewModel extends DashboardViewModelBase {
  private final String id;
  private final String name;
  private final Icon icon;
  private final boolean demo;

  // Copies the builder's fields with no checks of its own; it relies on build() having already
  // confirmed all four attributes were set.
  private DashboardViewModel(DashboardViewModelBuilder builder) {
    this.id = builder.id;
    this.name = builder.name;
    this.icon = builder.icon;
    this.demo = builder.demo;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Icon getIcon() {
    return icon;
  }

  public boolean isDemo() {
    return demo;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DashboardViewModel
        && isEqualTo((DashboardViewModel) another);
  }

  // No null guards are needed because the builder rejects null id, name and icon.
  private boolean isEqualTo(DashboardViewModel another) {
    return id.equals(another.id)
        && name.equals(another.name)
        && icon.equals(another.icon)
        && demo == another.demo;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code icon}, {@code demo}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + x, wrapping silently on int overflow; a true demo adds 1231
    // and a false one adds 1237.
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + name.hashCode();
    h += (h << 5) + icon.hashCode();
    h += (h << 5) + (demo ? 1231 : 1237);
    return h;
  }

  @Override
  public String toString() {
    return "MainDashboardViewModel{"
        + "id=" + id
        + ", name=" + name
        + ", icon=" + icon
        + ", demo=" + demo
        + "}";
  }

  public static DashboardViewModelBuilder builder() {
    return new DashboardViewModelBuilder();
  }

  private static <T> T requireNonNull(T reference, String name) {
    if (reference == null) {
      throw new NullPointerException(name);
    }
    return reference;
  }

  @NotThreadSafe
  static final class DashboardViewModelBuilder {
    /**
     * Each bit marks one attribute that has not been set yet; the mask starts at 0xf, so all four
     * are pending.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_ICON = 0x4L;
    /**
     * The demo bit means demo must be set explicitly even though it is a primitive boolean.
     */
    private static final long INIT_BIT_DEMO = 0x8L;
    private long initBits = 0xfL;

    private @Nullable String id;
    private @Nullable String name;
    private @Nullable Icon icon;
    private boolean demo;

    private DashboardViewModelBuilder() {
    }

    public final DashboardViewModelBuilder setId(String id) {
      this.id = requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    public final DashboardViewModelBuilder setName(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    public final DashboardViewModelBuilder setIcon(Icon icon) {
      this.icon = requireNonNull(icon, "icon");
      initBits &= ~INIT_BIT_ICON;
      return this;
    }

    public final DashboardViewModelBuilder setDemo(boolean demo) {
      this.demo = demo;
      initBits &= ~INIT_BIT_DEMO;
      return this;
    }

    public DashboardViewModel build() {
      // For example, calling only setId and setName leaves initBits at 0xc, and the message lists
      // "icon" and "demo".
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new DashboardViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_ICON) != 0) attributes.add("icon");
      if ((initBits & INIT_BIT_DEMO) != 0) attributes.add("demo");
      return "Cannot build MainDashboardViewModel, some of required attributes are not set " + attributes;
    }
  }
}
