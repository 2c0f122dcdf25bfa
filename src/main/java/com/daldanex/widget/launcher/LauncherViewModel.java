/*
 * Immutable launcher display state with an optional label, a required showNames flag and an
 * unmodifiable list of apps. The builder accumulates apps and checks only showNames as required.
 * Equality and hashing treat a null label as an ordinary value and compare apps by list equality.
 */
package com.daldanex.widget.launcher;

import com.daldanex.model.App2;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class LauncherViewModel extends LauncherViewModelBase {

  @Nullable
  private final Translatable label;
  private final boolean showNames;
  private final List<App2> apps;

  private LauncherViewModel(Builder builder) {
    label = builder.label;
    showNames = builder.showNames;
    // clone=true means two or more apps are copied into a new list, so later use of the builder
    // never changes this model. Zero or one app uses the compact Collections forms.
    apps = createUnmodifiableList(true, builder.apps);
  }

  @Nullable public Translatable getLabel() {
    return label;
  }

  public boolean isShowNames() {
    return showNames;
  }

  public List<App2> getApps() {
    return apps;
  }

  @Override public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof LauncherViewModel && equalTo((LauncherViewModel) another);
  }

  private boolean equalTo(LauncherViewModel another) {
    return nullSafeEquals(label, another.label) && showNames == another.showNames && apps.equals(another.apps);
  }

  /**
   * Uses the same 33*h + fieldHash accumulation, with a null label adding 0. showNames adds 1231
   * for true and 1237 for false, matching Boolean.hashCode.
   */
  @Override public int hashCode() {
    int h = 5381;
    h += (h << 5) + nullSafeHashCode(label);
    h += (h << 5) + (showNames ? 1231 : 1237);
    h += (h << 5) + apps.hashCode();
    return h;
  }

  @Override public String toString() {
    return "LauncherWidgetViewModel{label=" + label + ", showNames=" + showNames + ", apps=" + apps + "}";
  }

  public static Builder builder() {
    return new Builder();
  }

  private static <T> T requireNonNull(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }

  private static int nullSafeHashCode(Object value) {
    return value != null ? value.hashCode() : 0;
  }

  /**
   * True when both are the same reference, including both null; a null first argument with a
   * non-null second is unequal.
   */
  private static boolean nullSafeEquals(Object first, Object second) {
    return first == second || first != null && first.equals(second);
  }

  /**
   * Size 0 returns the shared empty list and size 1 a singleton of the element. Larger lists are
   * copied when clone is set. Without clone, an ArrayList is trimmed and wrapped in place, so the
   * caller must stop changing it.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch (list.size()) {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(list.get(0));
      default:
        if (clone) {
          return Collections.unmodifiableList(new ArrayList<>(list));
        }
        if (list instanceof ArrayList) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }

  /**
   * Only showNames is required, as initBits starts at 1. The label may stay null and apps defaults
   * to empty.
   */
  @NotThreadSafe
  static final class Builder {

    @Nullable
    private Translatable label;
    private boolean showNames;
    // One bit per required attribute that has not been set yet
    private long initBits = 1L;
    private List<App2> apps = new ArrayList<>();

    private Builder() {}

    public final Builder setLabel(@Nullable Translatable label) {
      this.label = label;
      return this;
    }

    public final Builder setShowNames(boolean showNames) {
      this.showNames = showNames;
      initBits &= ~1L;
      return this;
    }

    /**
     * Replaces rather than appends: any apps collected so far are cleared first.
     */
    public final Builder setApps(Iterable<? extends App2> apps) {
      this.apps.clear();
      return addApps(apps);
    }

    /**
     * Appends in iteration order. A null element throws NullPointerException, and elements added
     * before it stay in the list.
     */
    public final Builder addApps(Iterable<? extends App2> apps) {
      for (App2 app : apps) {
        this.apps.add(requireNonNull(app, "apps element"));
      }
      return this;
    }

    public LauncherViewModel build() {
      if (initBits != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new LauncherViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 1L) != 0L) {
        attributes.add("showNames");
      }
      return "Cannot build LauncherWidgetViewModel, some of required attributes are not set " + attributes;
    }
  }
}
