package com.daldanex.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Named action with an optional uri, path and list of paths. Only name is required.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressWarnings("all")
public final class PlatformItemAttributeAction extends AbstractPlatformItemAttributeAction {
  private final String name;
  private final @Nullable String uri;
  private final @Nullable String path;
  /**
   * A null paths means absent, which is distinct from an empty list. equals treats the two as
   * different.
   */
  private final @Nullable List<String> paths;

  private PlatformItemAttributeAction(
      PlatformItemAttributeAction instance,
      String name,
      @Nullable String uri,
      @Nullable String path,
      @Nullable List<String> paths) {
    this.name = name;
    this.uri = uri;
    this.path = path;
    this.paths = paths;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code uri} attribute
   */
  public @Nullable String getUri() {
    return uri;
  }

  /**
   * @return The value of the {@code path} attribute
   */
  public @Nullable String getPath() {
    return path;
  }

  /**
   * @return The value of the {@code paths} attribute
   */
  public @Nullable List<String> getPaths() {
    return paths;
  }

  /**
   * This instance is equal to all instances of {@code PlatformItemAttributeAction} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PlatformItemAttributeAction
        && equalTo((PlatformItemAttributeAction) another);
  }

  private boolean equalTo(PlatformItemAttributeAction another) {
    return name.equals(another.name)
        && equalsNullable(uri, another.uri)
        && equalsNullable(path, another.path)
        && equalsNullable(paths, another.paths);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code uri}, {@code path}, {@code paths}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + hashOrZero(uri);
    h += (h << 5) + hashOrZero(path);
    // Absent paths add 0, while an empty list hashes to 1. Absent and empty therefore hash
    // differently as well.
    h += (h << 5) + hashOrZero(paths);
    return h;
  }

  /**
   * Prints the immutable value {@code PlatformItemAttributeAction} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlatformItemAttributeAction{"
        + "name=" + name
        + ", uri=" + uri
        + ", path=" + path
        + ", paths=" + paths
        + "}";
  }

  /**
   * Creates a new builder to build {@link PlatformItemAttributeAction}.
   * @return A new PlatformItemAttributeAction builder
   */
  public static PlatformItemAttributeActionBuilder builder() {
    return new PlatformItemAttributeActionBuilder();
  }

  @NotThreadSafe
  public static final class PlatformItemAttributeActionBuilder {
    private static final long INIT_BIT_NAME = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String name;
    private @Nullable String uri;
    private @Nullable String path;
    /**
     * Stays null until paths are set or added, so unset paths build as null rather than as an
     * empty list.
     */
    private List<String> paths = null;

    private PlatformItemAttributeActionBuilder() {
    }

    /**
     * Initializes the value for the {@link PlatformItemAttributeAction#getName() name} attribute.
     * <p><em>This attribute is required, and thus needs to be initialized. 
     * It is not an optional attribute</em>
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformItemAttributeActionBuilder setName(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformItemAttributeAction#getUri() uri} attribute.
     * @param uri The value for uri (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformItemAttributeActionBuilder setUri(@Nullable String uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformItemAttributeAction#getPath() path} attribute.
     * @param path The value for path (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformItemAttributeActionBuilder setPath(@Nullable String path) {
      this.path = path;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link PlatformItemAttributeAction#getPaths() paths} list.
     * @param elements The elements to set to the list
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformItemAttributeActionBuilder setPaths(@Nullable Iterable<String> elements) {
      // null resets paths to absent. Any other iterable replaces the list, and an empty iterable
      // gives an empty list, not null.
      if (elements == null) {
        this.paths = null;
        return this;
      }
      this.paths = new ArrayList<String>();
      return addPaths(elements);
    }

    /**
     * Adds elements to {@link PlatformItemAttributeAction#getPaths() paths} list.
     * @param elements The elements to add to list
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformItemAttributeActionBuilder addPaths(Iterable<String> elements) {
      // Unlike setPaths, this rejects a null iterable. A null element throws after the earlier
      // elements have already been added.
      requireNonNull(elements, "paths element");
      if (this.paths == null) {
        this.paths = new ArrayList<String>();
      }
      for (String element : elements) {
        this.paths.add(requireNonNull(element, "paths element"));
      }
      return this;
    }

    /**
     * Builds a new {@link PlatformItemAttributeAction PlatformItemAttributeAction}.
     * @return An immutable instance of PlatformItemAttributeAction
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public PlatformItemAttributeAction build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // Each build copies the list, so later addPaths calls do not change instances already built.
      return new PlatformItemAttributeAction(
          null,
          name,
          uri,
          path,
          paths == null ? null : toUnmodifiableList(true, paths));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      return "Cannot build PlatformItemAttributeAction, some of required attributes are not set " + attributes;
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
   * When nullFree is true, lists of two or more elements are copied before being wrapped.
   * Otherwise the passed list itself is trimmed and wrapped, so the caller must stop changing it.
   * build always passes true.
   */
  private static <T> List<T> toUnmodifiableList(boolean nullFree, List<T> list) {
    switch (list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      if (nullFree) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      }
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }
}
