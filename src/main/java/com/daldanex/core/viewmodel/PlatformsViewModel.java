/*
 * Holds an immutable list of platform view models. The Builder gathers elements and rejects nulls,
 * and build copies them into an unmodifiable list. After that, changes to the builder do not
 * affect instances that were already built. Equality, hash code and text output depend only on
 * that list.
 */
package com.daldanex.core.viewmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class PlatformsViewModel extends PlatformsViewModelBase {
  private final List<PlatformViewModel> platforms;

  private PlatformsViewModel(PlatformsViewModel.Builder builder) {
    // Passing true forces a copy, so the builder's list can keep changing after build without
    // affecting this instance.
    this.platforms = unmodifiableCopy(true, builder.platforms);
  }

  public List<PlatformViewModel> getPlatforms() {
    return platforms;
  }

  /**
   * This instance is equal to all instances of {@code PlatformsViewModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PlatformsViewModel
        && equalTo((PlatformsViewModel) another);
  }

  private boolean equalTo(PlatformsViewModel another) {
    // Compares the lists element by element in order, so two instances with the same platforms in
    // a different order are not equal.
    return platforms.equals(another.platforms);
  }

  /**
   * Computes a hash code from attributes: {@code platforms}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h*33 plus the attribute hash. For an empty list, whose hash is 1, the
    // result is 5381*33+1 = 177574.
    int h = 5381;
    h += (h << 5) + platforms.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PlatformsViewModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlatformsViewModel{"
        + "platforms=" + platforms
        + "}";
  }

  public static PlatformsViewModel.Builder builder() {
    return new PlatformsViewModel.Builder();
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  /**
   * Size 0 returns the shared empty list and size 1 returns a singleton. Larger lists are either
   * copied into a new list or trimmed and wrapped, and both results are unmodifiable.
   */
  private static <T> List<T> unmodifiableCopy(boolean mustCopy, List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (mustCopy) {
        @SuppressWarnings("unchecked")
        List<T> clone = (List<T>) new ArrayList<T>(list);
        return Collections.unmodifiableList(clone);
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  @NotThreadSafe
  static final class Builder {
    private List<PlatformViewModel> platforms = new ArrayList<PlatformViewModel>();

    private Builder() {
    }

    public final PlatformsViewModel.Builder setPlatforms(Iterable<? extends PlatformViewModel> elements) {
      // Clearing first makes this replace the contents, while addPlatforms appends to them.
      platforms.clear();
      return addPlatforms(elements);
    }

    public final PlatformsViewModel.Builder addPlatforms(Iterable<? extends PlatformViewModel> elements) {
      for (PlatformViewModel element : elements) {
        // A null element throws a NullPointerException, but elements added before it remain in the
        // builder.
        this.platforms.add(requireNonNull(element, "platforms element"));
      }
      return this;
    }

    /**
     * Build can be called more than once; each call makes its own independent copy of the
     * collected elements.
     */
    public PlatformsViewModel build() {
      return new PlatformsViewModel(this);
    }
  }
}
