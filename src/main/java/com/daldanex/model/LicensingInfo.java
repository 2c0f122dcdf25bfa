/*
 * Holds a device's licensing state as an immutable value, with a builder that enforces the two
 * required fields. valid and deviceId must be set before build() succeeds, while userId, license
 * and signature may stay null. Equality and hashing cover all five fields and treat null optional
 * fields as equal to each other.
 */
package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Licensing info of a device: its validity, the device identifier and the optional
 * user identifier, license and signature.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class LicensingInfo extends LicensingInfoBase {
  private final boolean valid;
  private final String deviceId;
  private final @Nullable String userId;
  private final @Nullable String license;
  private final @Nullable String signature;

  /**
   * The original parameter is not read; the builder passes null for it.
   */
  private LicensingInfo(LicensingInfo original, boolean valid, String deviceId, @Nullable String userId,
          @Nullable String license, @Nullable String signature) {
    this.valid = valid;
    this.deviceId = deviceId;
    this.userId = userId;
    this.license = license;
    this.signature = signature;
  }

  public boolean isValid() {
    return valid;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public @Nullable String getUserId() {
    return userId;
  }

  public @Nullable String getLicense() {
    return license;
  }

  public @Nullable String getSignature() {
    return signature;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof LicensingInfo
            && equalTo((LicensingInfo) another);
  }

  private boolean equalTo(LicensingInfo another) {
    // deviceId can use plain equals because the builder rejects a null deviceId, while the three
    // optional fields go through nullSafeEquals.
    return valid == another.valid
            && deviceId.equals(another.deviceId)
            && nullSafeEquals(userId, another.userId)
            && nullSafeEquals(license, another.license)
            && nullSafeEquals(signature, another.signature);
  }

  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + value; with valid true the first step gives 5381 * 33 + 1231
    // = 178804, and larger values wrap around in int arithmetic.
    int h = 5381;
    h += (h << 5) + (valid ? 1231 : 1237);
    h += (h << 5) + deviceId.hashCode();
    h += (h << 5) + nullSafeHashCode(userId);
    h += (h << 5) + nullSafeHashCode(license);
    h += (h << 5) + nullSafeHashCode(signature);
    return h;
  }

  @Override
  public String toString() {
    return "LicensingInfo{valid=" + valid + ", deviceId=" + deviceId + ", userId=" + userId + ", license=" + license
            + ", signature=" + signature + "}";
  }

  public static Builder builder() {
    return new Builder();
  }

  private static <T> T requireNonNull(T object, String keyword) {
    if (object == null) {
      throw new NullPointerException(keyword);
    }
    return object;
  }

  private static int nullSafeHashCode(Object object) {
    return object != null ? object.hashCode() : 0;
  }

  private static boolean nullSafeEquals(Object first, Object second) {
    // True when both are null or the same reference, otherwise delegates to first.equals; a null
    // first with a non-null second yields false.
    return first == second || first != null && first.equals(second);
  }

  @NotThreadSafe
  public static final class Builder {
    private boolean valid;
    private @Nullable String deviceId;
    private @Nullable String userId;
    private @Nullable String license;
    private @Nullable String signature;
    /**
     * Bit 0x1 tracks valid and bit 0x2 tracks deviceId; each setter clears its bit, and build()
     * requires both to be cleared.
     */
    private long requiredBits = 0x3L;

    private Builder() {}

    /**
     * Calling valid(false) still counts as set, since only the bit records whether the value was
     * supplied.
     */
    public final Builder valid(boolean valid) {
      this.valid = valid;
      requiredBits &= ~0x1L;
      return this;
    }

    public final Builder deviceId(String deviceId) {
      // A null argument throws NullPointerException before the bit is cleared, so deviceId stays
      // missing.
      this.deviceId = requireNonNull(deviceId, "deviceId");
      requiredBits &= ~0x2L;
      return this;
    }

    public final Builder userId(@Nullable String userId) {
      this.userId = userId;
      return this;
    }

    public final Builder license(@Nullable String license) {
      this.license = license;
      return this;
    }

    public final Builder signature(@Nullable String signature) {
      this.signature = signature;
      return this;
    }

    /**
     * Does not reset the builder, so calling it again returns an equal instance.
     */
    public LicensingInfo build() {
      if (requiredBits != 0) {
        throw new IllegalStateException(missingAttributes());
      }
      return new LicensingInfo(null, valid, deviceId, userId, license, signature);
    }

    /**
     * For example, if only valid was set, the message ends with "[deviceId]".
     */
    private String missingAttributes() {
      List<String> attributes = new ArrayList<>();
      if ((requiredBits & 0x1L) != 0) attributes.add("valid");
      if ((requiredBits & 0x2L) != 0) attributes.add("deviceId");
      return "Cannot build LicensingInfo, some of required attributes are not set " + attributes;
    }
  }
}
