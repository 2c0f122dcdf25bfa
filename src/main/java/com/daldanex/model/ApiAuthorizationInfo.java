package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value holding two URIs, a client key and secret, and optional access and refresh
 * tokens. They are exposed through the ItemDescriptor getters. Instances are only created by the
 * builder.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressWarnings("all")
public final class ApiAuthorizationInfo extends ItemDescriptor {
  private final Uri2 authorizeUri;
  private final Uri2 tokenUri;
  private final String clientKey;
  private final String clientSecret;
  private final @Nullable String accessToken;
  private final @Nullable String refreshToken;

  private ApiAuthorizationInfo(
      ApiAuthorizationInfo instance,
      Uri2 authorizeUri,
      Uri2 tokenUri,
      String clientKey,
      String clientSecret,
      @Nullable String accessToken,
      @Nullable String refreshToken) {
    // Fields are stored as given. The builder has already rejected null for the four required
    // attributes, so only the two tokens can be null here.
    this.authorizeUri = authorizeUri;
    this.tokenUri = tokenUri;
    this.clientKey = clientKey;
    this.clientSecret = clientSecret;
    this.accessToken = accessToken;
    this.refreshToken = refreshToken;
  }

  /**
   * @return The value of the {@code authorizeUri} attribute
   */
  @Override
  public Uri2 getFirstType() {
    // authorizeUri is exposed as getFirstType. The others map the same way: tokenUri to
    // getSecondType, clientKey to getName, clientSecret to getId, accessToken to getNote and
    // refreshToken to getExtra.
    return authorizeUri;
  }

  /**
   * @return The value of the {@code tokenUri} attribute
   */
  @Override
  public Uri2 getSecondType() {
    return tokenUri;
  }

  /**
   * @return The value of the {@code clientKey} attribute
   */
  @Override
  public String getName() {
    return clientKey;
  }

  /**
   * @return The value of the {@code clientSecret} attribute
   */
  @Override
  public String getId() {
    return clientSecret;
  }

  /**
   * @return The value of the {@code accessToken} attribute
   */
  @Override
  public @Nullable String getNote() {
    return accessToken;
  }

  /**
   * @return The value of the {@code refreshToken} attribute
   */
  @Override
  public @Nullable String getExtra() {
    return refreshToken;
  }

  /**
   * This instance is equal to all instances of {@code ApiAuthorizationInfo} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ApiAuthorizationInfo
        && equalTo((ApiAuthorizationInfo) another);
  }

  /**
   * The four required fields are never null, so they are compared directly. The tokens go through
   * equalsNullable, so two absent tokens count as equal.
   */
  private boolean equalTo(ApiAuthorizationInfo another) {
    return authorizeUri.equals(another.authorizeUri)
        && tokenUri.equals(another.tokenUri)
        && clientKey.equals(another.clientKey)
        && clientSecret.equals(another.clientSecret)
        && equalsNullable(accessToken, another.accessToken)
        && equalsNullable(refreshToken, another.refreshToken);
  }

  /**
   * Computes a hash code from attributes: {@code authorizeUri}, {@code tokenUri}, {@code clientKey}, {@code clientSecret}, {@code accessToken}, {@code refreshToken}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + hash, because h + (h << 5) is h + 32h. Overflow wraps
    // silently. For example, if authorizeUri hashes to 0, h becomes 5381 * 33 = 177573.
    int h = 5381;
    h += (h << 5) + authorizeUri.hashCode();
    h += (h << 5) + tokenUri.hashCode();
    h += (h << 5) + clientKey.hashCode();
    h += (h << 5) + clientSecret.hashCode();
    // An absent token adds 0. This matches equalsNullable, so equal instances always hash equally.
    h += (h << 5) + hashOrZero(accessToken);
    h += (h << 5) + hashOrZero(refreshToken);
    return h;
  }

  /**
   * Prints the immutable value {@code ApiAuthorizationInfo} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ApiAuthorizationInfo{"
        + "authorizeUri=" + authorizeUri
        + ", tokenUri=" + tokenUri
        + ", clientKey=" + clientKey
        + ", clientSecret=" + clientSecret
        + ", accessToken=" + accessToken
        + ", refreshToken=" + refreshToken
        + "}";
  }

  /**
   * Creates a new builder to build {@link ApiAuthorizationInfo}.
   * @return A new ApiAuthorizationInfo builder
   */
  public static ApiAuthorizationInfoBuilder builder() {
    return new ApiAuthorizationInfoBuilder();
  }

  @NotThreadSafe
  public static final class ApiAuthorizationInfoBuilder {
    /**
     * There is one bit per required attribute. initBits starts with all four set (0xf), and each
     * required setter clears its own bit. build succeeds only after every required attribute has
     * been set at least once.
     */
    private static final long INIT_BIT_AUTHORIZE_URI = 0x1L;
    private static final long INIT_BIT_TOKEN_URI = 0x2L;
    private static final long INIT_BIT_CLIENT_KEY = 0x4L;
    private static final long INIT_BIT_CLIENT_SECRET = 0x8L;
    private long initBits = 0xfL;

    private @Nullable Uri2 authorizeUri;
    private @Nullable Uri2 tokenUri;
    private @Nullable String clientKey;
    private @Nullable String clientSecret;
    private @Nullable String accessToken;
    private @Nullable String refreshToken;

    private ApiAuthorizationInfoBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ApiAuthorizationInfo} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApiAuthorizationInfoBuilder from(ApiAuthorizationInfo instance) {
      return copyFrom(instance);
    }

    /**
     * Accepts any ItemDescriptor and reads it through the generic getters. Required values are
     * always overwritten, and a null among them throws NullPointerException from the setter. A
     * null token leaves the builder's current token in place, so this method cannot clear a token.
     */
    final ApiAuthorizationInfoBuilder copyFrom(ItemDescriptor instance) {
      requireNonNull(instance, "instance");
      setAuthorizeUri(instance.getFirstType());
      setTokenUri(instance.getSecondType());
      setClientKey(instance.getName());
      setClientSecret(instance.getId());
      String accessTokenValue = instance.getNote();
      if (accessTokenValue != null) {
        setAccessToken(accessTokenValue);
      }
      String refreshTokenValue = instance.getExtra();
      if (refreshTokenValue != null) {
        setRefreshToken(refreshTokenValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ApiAuthorizationInfo#getFirstType() authorizeUri} attribute.
     * <p><em>This attribute is required, and thus needs to be initialized. 
     * It is not an optional attribute</em>
     * @param authorizeUri The value for authorizeUri 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApiAuthorizationInfoBuilder setAuthorizeUri(Uri2 authorizeUri) {
      // The null check runs before the bit is cleared, so a rejected null leaves the attribute
      // still marked as missing.
      this.authorizeUri = requireNonNull(authorizeUri, "authorizeUri");
      initBits &= ~INIT_BIT_AUTHORIZE_URI;
      return this;
    }

    /**
     * Initializes the value for the {@link ApiAuthorizationInfo#getSecondType() tokenUri} attribute.
     * <p><em>This attribute is required, and thus needs to be initialized. 
     * It is not an optional attribute</em>
     * @param tokenUri The value for tokenUri 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApiAuthorizationInfoBuilder setTokenUri(Uri2 tokenUri) {
      this.tokenUri = requireNonNull(tokenUri, "tokenUri");
      initBits &= ~INIT_BIT_TOKEN_URI;
      return this;
    }

    /**
     * Initializes the value for the {@link ApiAuthorizationInfo#getName() clientKey} attribute.
     * <p><em>This attribute is required, and thus needs to be initialized. 
     * It is not an optional attribute</em>
     * @param clientKey The value for clientKey 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApiAuthorizationInfoBuilder setClientKey(String clientKey) {
      this.clientKey = requireNonNull(clientKey, "clientKey");
      initBits &= ~INIT_BIT_CLIENT_KEY;
      return this;
    }

    /**
     * Initializes the value for the {@link ApiAuthorizationInfo#getId() clientSecret} attribute.
     * <p><em>This attribute is required, and thus needs to be initialized. 
     * It is not an optional attribute</em>
     * @param clientSecret The value for clientSecret 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApiAuthorizationInfoBuilder setClientSecret(String clientSecret) {
      this.clientSecret = requireNonNull(clientSecret, "clientSecret");
      initBits &= ~INIT_BIT_CLIENT_SECRET;
      return this;
    }

    /**
     * Initializes the value for the {@link ApiAuthorizationInfo#getNote() accessToken} attribute.
     * @param accessToken The value for accessToken (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApiAuthorizationInfoBuilder setAccessToken(@Nullable String accessToken) {
      // Tokens are optional and have no init bit. Passing null clears a value set earlier.
      this.accessToken = accessToken;
      return this;
    }

    /**
     * Initializes the value for the {@link ApiAuthorizationInfo#getExtra() refreshToken} attribute.
     * @param refreshToken The value for refreshToken (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApiAuthorizationInfoBuilder setRefreshToken(@Nullable String refreshToken) {
      this.refreshToken = refreshToken;
      return this;
    }

    /**
     * Builds a new {@link ApiAuthorizationInfo ApiAuthorizationInfo}.
     * @return An immutable instance of ApiAuthorizationInfo
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ApiAuthorizationInfo build() {
      // Any remaining bit means a required attribute was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ApiAuthorizationInfo(
          null,
          authorizeUri,
          tokenUri,
          clientKey,
          clientSecret,
          accessToken,
          refreshToken);
    }

    /**
     * Lists missing attributes in declaration order. For example, initBits 0x6 gives [tokenUri,
     * clientKey].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_AUTHORIZE_URI) != 0) attributes.add("authorizeUri");
      if ((initBits & INIT_BIT_TOKEN_URI) != 0) attributes.add("tokenUri");
      if ((initBits & INIT_BIT_CLIENT_KEY) != 0) attributes.add("clientKey");
      if ((initBits & INIT_BIT_CLIENT_SECRET) != 0) attributes.add("clientSecret");
      return "Cannot build ApiAuthorizationInfo, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Throws NullPointerException whose message is only the attribute name.
   */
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
    // The identity check covers the both-null case. Otherwise the comparison is a.equals(b), which
    // is false whenever a is null and b is not.
    return a == b || (a != null && a.equals(b));
  }
}
