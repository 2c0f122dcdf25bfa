/*
 * Holds an immutable network state made of an online flag, a required connection type and an
 * optional access point id. It is created either through of, which null-checks type, or through
 * Builder, which records in a bit mask which required attributes were set and refuses to build
 * until both online and type are present. Equality and hashing cover all three fields, with a null
 * access point id equal to null and hashed as zero.
 */
package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/** Represents a network state. */
@ParametersAreNonnullByDefault
@Immutable
public final class ConnectivityInfo extends ConnectivityInfoBase {

  private final boolean online;
  private final ConnectivityType type;
  @Nullable
  private final String accessPointId;

  private ConnectivityInfo(boolean online, ConnectivityType type, @Nullable String accessPointId) {
    this.online = online;
    this.type = requireNonNull(type, "type");
    this.accessPointId = accessPointId;
  }

  /**
   * Used by Builder.build, whose bit mask has already ensured that type was set, so no null check
   * is repeated here.
   */
  private ConnectivityInfo(
      ConnectivityInfo original,
      boolean online,
      ConnectivityType type,
      @Nullable String accessPointId) {
    this.online = online;
    this.type = type;
    this.accessPointId = accessPointId;
  }

  public boolean isOnline() {
    return online;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof ConnectivityInfo)) return false;
    return matches((ConnectivityInfo) obj);
  }

  private boolean matches(ConnectivityInfo other) {
    return online == other.online
        && type.equals(other.type)
        && nullSafeEquals(accessPointId, other.accessPointId);
  }

  /**
   * Same h * 33 + x accumulation; online contributes 1231 when true and 1237 when false, matching
   * Boolean.hashCode.
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + (online ? 1231 : 1237);
    h += (h << 5) + type.hashCode();
    h += (h << 5) + hashCodeOrZero(accessPointId);
    return h;
  }

  @Override
  public String toString() {
    return "ConnectivityInfo{"
        + "online=" + online
        + ", type=" + type
        + ", accessPointId=" + accessPointId
        + "}";
  }

  public static ConnectivityInfo of(boolean online, ConnectivityType type,
      @Nullable String accessPointId) {
    return new ConnectivityInfo(online, type, accessPointId);
  }

  public static Builder builder() {
    return new Builder();
  }

  private static <T> T requireNonNull(T reference, String parameterName) {
    if (reference == null) {
      throw new NullPointerException(parameterName);
    } else {
      return reference;
    }
  }

  private static int hashCodeOrZero(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  private static boolean nullSafeEquals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute: 0x1 for online and 0x2 for type; accessPointId is optional
     * and has no bit.
     */
    private static final long BITE_SET_ALL_ATTRIBUTES = 0x3;
    private boolean online;
    @Nullable
    private ConnectivityType type;
    @Nullable
    private String accessPointId;
    private long initBits;

    private Builder() {
      this.initBits = BITE_SET_ALL_ATTRIBUTES;
    }

    public final Builder setOnline(boolean online) {
      this.online = online;
      this.initBits &= ~0x1;
      return this;
    }

    public final Builder setType(ConnectivityType type) {
      this.type = requireNonNull(type, "type");
      this.initBits &= ~0x2;
      return this;
    }

    /**
     * Leaves initBits untouched, so build succeeds whether or not this is called, and the id stays
     * null when it is not.
     */
    public final Builder setAccessPointId(@Nullable String accessPointId) {
      this.accessPointId = accessPointId;
      return this;
    }

    /**
     * Any remaining bit means a required setter was not called; for example, calling only setType
     * leaves 0x1, and the message lists [online].
     */
    public ConnectivityInfo build() {
      if (this.initBits != 0L) {
        throw new IllegalStateException(missingAttributes());
      }
      return new ConnectivityInfo(null, online, type, accessPointId);
    }

    private String missingAttributes() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 0x1) != 0L) {
        attributes.add("online");
      }
      if ((initBits & 0x2) != 0L) {
        attributes.add("type");
      }
      return "Cannot build ConnectivityInfo, some of required attributes are not set "
          + attributes;
    }
  }
}
