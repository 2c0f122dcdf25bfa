package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Connection details for one hub: type, url, optional credentials, and a status that falls back to
 * the default from AbstractPlatformConnectionInfo.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressWarnings("all")
public final class PlatformConnectionInfo extends AbstractPlatformConnectionInfo {
  private final HubType type;
  private final String url;
  private final @Nullable String username;
  private final @Nullable String password;
  private final ConnectionStatus status;

  private PlatformConnectionInfo(PlatformConnectionInfoBuilder builder) {
    this.type = builder.type;
    this.url = builder.url;
    this.username = builder.username;
    this.password = builder.password;
    // If the builder set a status it is used. Otherwise the default UNVERIFIED comes from
    // super.getStatus(), because this class's override would return the status field, which is
    // still unassigned here.
    this.status = builder.status != null
        ? builder.status
        : requireNonNull(super.getStatus(), "status");
  }

  /**
   * Used by withStatus to carry every other field over unchanged.
   */
  private PlatformConnectionInfo(
      PlatformConnectionInfo instance,
      HubType type,
      String url,
      @Nullable String username,
      @Nullable String password,
      ConnectionStatus status) {
    this.type = type;
    this.url = url;
    this.username = username;
    this.password = password;
    this.status = status;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  public HubType getType() {
    return type;
  }

  /**
   * @return The value of the {@code url} attribute
   */
  public String getUrl() {
    return url;
  }

  /**
   * @return The value of the {@code username} attribute
   */
  public @Nullable String getUsername() {
    return username;
  }

  /**
   * @return The value of the {@code password} attribute
   */
  public @Nullable String getPassword() {
    return password;
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @Override
  public ConnectionStatus getStatus() {
    return status;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractPlatformConnectionInfo#getStatus() status} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final PlatformConnectionInfo withStatus(ConnectionStatus value) {
    // Enum constants can be compared by reference. The same status returns this without copying,
    // while null fails the check and then throws.
    if (this.status == value) return this;
    ConnectionStatus newValue = requireNonNull(value, "status");
    return new PlatformConnectionInfo(this, this.type, this.url, this.username, this.password, newValue);
  }

  /**
   * This instance is equal to all instances of {@code PlatformConnectionInfo} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PlatformConnectionInfo
        && equalTo((PlatformConnectionInfo) another);
  }

  private boolean equalTo(PlatformConnectionInfo another) {
    // username and password may be null and are compared through equalsNullable. type, url and
    // status are always set.
    return type.equals(another.type)
        && url.equals(another.url)
        && equalsNullable(username, another.username)
        && equalsNullable(password, another.password)
        && status.equals(another.status);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code url}, {@code username}, {@code password}, {@code status}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + url.hashCode();
    h += (h << 5) + hashOrZero(username);
    h += (h << 5) + hashOrZero(password);
    h += (h << 5) + status.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PlatformConnectionInfo} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlatformConnectionInfo{"
        + "type=" + type
        + ", url=" + url
        + ", username=" + username
        + ", password=" + password
        + ", status=" + status
        + "}";
  }

  /**
   * Creates a builder for {@link PlatformConnectionInfo PlatformConnectionInfo}.
   * @return A new PlatformConnectionInfo builder
   */
  public static PlatformConnectionInfoBuilder builder() {
    return new PlatformConnectionInfoBuilder();
  }

  /**
   * Builds instances of type {@link PlatformConnectionInfo PlatformConnectionInfo}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code PlatformConnectionInfoBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class PlatformConnectionInfoBuilder {
    private static final long INIT_BIT_TYPE = 0x1L;
    private static final long INIT_BIT_URL = 0x2L;
    /**
     * Only type and url are required (0x3). status is optional because it has a default.
     */
    private long initBits = 0x3L;

    private @Nullable HubType type;
    private @Nullable String url;
    private @Nullable String username;
    private @Nullable String password;
    private @Nullable ConnectionStatus status;

    private PlatformConnectionInfoBuilder() {
    }

    /**
     * Initializes the value for the {@link PlatformConnectionInfo#getType() type} attribute.
     * <p><em>This attribute is required, and thus needs to be initialized. 
     * It is not an optional attribute</em>
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformConnectionInfoBuilder setType(HubType type) {
      this.type = requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformConnectionInfo#getUrl() url} attribute.
     * <p><em>This attribute is required, and thus needs to be initialized. 
     * It is not an optional attribute</em>
     * @param url The value for url 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformConnectionInfoBuilder setUrl(String url) {
      this.url = requireNonNull(url, "url");
      initBits &= ~INIT_BIT_URL;
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformConnectionInfo#getUsername() username} attribute.
     * @param username The value for username (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformConnectionInfoBuilder setUsername(@Nullable String username) {
      this.username = username;
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformConnectionInfo#getPassword() password} attribute.
     * @param password The value for password (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformConnectionInfoBuilder setPassword(@Nullable String password) {
      this.password = password;
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformConnectionInfo#getStatus() status} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AbstractPlatformConnectionInfo#getStatus() status}.</em>
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformConnectionInfoBuilder setStatus(ConnectionStatus status) {
      // Unlike username and password, status rejects null. Leave it unset to get the default.
      this.status = requireNonNull(status, "status");
      return this;
    }

    /**
     * Builds a new {@link PlatformConnectionInfo PlatformConnectionInfo}.
     * @return An immutable instance of PlatformConnectionInfo
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public PlatformConnectionInfo build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The constructor reads the builder fields directly. Changing the builder after build does
      // not affect the built instance.
      return new PlatformConnectionInfo(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_URL) != 0) attributes.add("url");
      return "Cannot build PlatformConnectionInfo, some of required attributes are not set " + attributes;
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
}
