package com.daldanex.main;

import com.daldanex.model.HubType;
import com.daldanex.model.Icon;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable view of one platform entry. icon is derived from type and fixed at construction. There
 * are no copy-with methods, so a changed value needs a new builder.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class MainPlatformViewModel
    extends MainPlatformViewModelBase {
  private final String id;
  private final HubType type;
  private final String name;
  private final Icon icon;

  private MainPlatformViewModel(Builder builder) {
    this.id = builder.id;
    this.type = builder.type;
    this.name = builder.name;
    // Must follow the assignment of type: the derived getIcon calls getType, which returns the
    // field set just above. A type whose icon is null throws NullPointerException "icon" here, so
    // build fails.
    this.icon = requireNonNull(super.getIcon(), "icon");
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @Override
  public HubType getType() {
    return type;
  }

  /**
   * @return The value of the {@code icon} attribute
   */
  @Override
  public Icon getIcon() {
    return icon;
  }

  /**
   * This instance is equal to all instances of {@code MainPlatformViewModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof MainPlatformViewModel
        && equalTo((MainPlatformViewModel) another);
  }

  private boolean equalTo(MainPlatformViewModel another) {
    // All four attributes take part, so two entries with the same id but different names are not
    // equal.
    return id.equals(another.id)
        && type.equals(another.type)
        && name.equals(another.name)
        && icon.equals(another.icon);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code type}, {@code name}, {@code icon}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same h * 33 + hash scheme starting at 5381 as MainModel; overflow wraps silently.
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + type.hashCode();
    h += (h << 5) + name.hashCode();
    h += (h << 5) + icon.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MainPlatformViewModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MainPlatformViewModel{"
        + "id=" + id
        + ", type=" + type
        + ", name=" + name
        + ", icon=" + icon
        + "}";
  }

  /**
   * Creates a builder for {@link MainPlatformViewModel MainPlatformViewModel}.
   * <pre>
   * MainPlatformViewModel.builder()
   *    .setId(String) // required {@code id}
   *    .setType(HubType) // required {@link MainPlatformViewModelBase#getType() type}
   *    .setName(String) // required {@code name}
   *    .build();
   * </pre>
   * @return A new MainPlatformViewModel builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link MainPlatformViewModel MainPlatformViewModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  static final class Builder {
    /**
     * Every attribute is required. 0x7 is the bits 1, 2 and 4 together, so build fails until
     * setId, setType and setName have all been called.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_TYPE = 0x2L;
    private static final long INIT_BIT_NAME = 0x4L;
    private long initBits = 0x7L;

    private @Nullable String id;
    private @Nullable HubType type;
    private @Nullable String name;

    private Builder() {
    }

    /**
     * Initializes the value for the {@code id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(String id) {
      // A null id throws NullPointerException immediately; calling again overwrites the previous
      // value.
      this.id = requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link MainPlatformViewModelBase#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setType(HubType type) {
      this.type = requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@code name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Builds a new {@link MainPlatformViewModel MainPlatformViewModel}.
     * @return An immutable instance of MainPlatformViewModel
     * @throws IllegalStateException if any required attributes are missing
     */
    public MainPlatformViewModel build() {
      if (initBits != 0) {
        // The message names each attribute still missing, e.g. "[id, name]".
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new MainPlatformViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      return "Cannot build MainPlatformViewModel, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}
