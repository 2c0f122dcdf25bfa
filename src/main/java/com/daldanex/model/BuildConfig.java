package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class BuildConfig extends BuildConfigBase {

  private final String appId;
  private final String appVersion;
  private final int appBuild;
  private final int databaseVersion;
  private final boolean debug;
  private final boolean test;

  private BuildConfig(
      BuildConfig original,
      String appId,
      String appVersion,
      int appBuild,
      boolean debug,
      boolean test) {
    this.appId = appId;
    this.appVersion = appVersion;
    this.appBuild = appBuild;
    this.debug = debug;
    this.test = test;
    this.databaseVersion = super.getDatabaseVersion();
  }

  public String getAppId() {
    return appId;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public int getAppBuild() {
    return appBuild;
  }

  @Override
  public int getDatabaseVersion() {
    return databaseVersion;
  }

  public boolean isDebug() {
    return debug;
  }

  public boolean isTest() {
    return test;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof BuildConfig)) return false;
    return matches((BuildConfig) obj);
  }

  private boolean matches(BuildConfig other) {
    return appId.equals(other.appId)
        && appVersion.equals(other.appVersion)
        && appBuild == other.appBuild
        && databaseVersion == other.databaseVersion
        && debug == other.debug
        && test == other.test;
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + appId.hashCode();
    h += (h << 5) + appVersion.hashCode();
    h += (h << 5) + appBuild;
    h += (h << 5) + databaseVersion;
    h += (h << 5) + (debug ? 1231 : 1237);
    h += (h << 5) + (test ? 1231 : 1237);
    return h;
  }

  @Override
  public String toString() {
    return "BuildConfig{"
        + "appId=" + appId
        + ", appVersion=" + appVersion
        + ", appBuild=" + appBuild
        + ", databaseVersion=" + databaseVersion
        + ", debug=" + debug
        + ", test=" + test
        + "}";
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

  @NotThreadSafe
  public static final class Builder {
    private static final long BITE_SET_ALL_ATTRIBUTES = 0x1f;
    @Nullable
    private String appId;
    @Nullable
    private String appVersion;
    private int appBuild;
    private boolean debug;
    private boolean test;
    private long initBits;

    private Builder() {
      this.initBits = BITE_SET_ALL_ATTRIBUTES;
    }

    public final Builder setAppId(String appId) {
      this.appId = requireNonNull(appId, "appId");
      this.initBits &= ~0x1;
      return this;
    }

    public final Builder setAppVersion(String appVersion) {
      this.appVersion = requireNonNull(appVersion, "appVersion");
      this.initBits &= ~0x2;
      return this;
    }

    public final Builder setAppBuild(int appBuild) {
      this.appBuild = appBuild;
      this.initBits &= ~0x4;
      return this;
    }

    public final Builder setDebug(boolean debug) {
      this.debug = debug;
      this.initBits &= ~0x8;
      return this;
    }

    public final Builder setTest(boolean test) {
      this.test = test;
      this.initBits &= ~0x10;
      return this;
    }

    public BuildConfig build() {
      if (this.initBits != 0L) {
        throw new IllegalStateException(missingAttributes());
      }
      return new BuildConfig(null, appId, appVersion, appBuild, debug, test);
    }

    private String missingAttributes() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 0x1) != 0L) {
        attributes.add("appId");
      }
      if ((initBits & 0x2) != 0L) {
        attributes.add("appVersion");
      }
      if ((initBits & 0x4) != 0L) {
        attributes.add("appBuild");
      }
      if ((initBits & 0x8) != 0L) {
        attributes.add("debug");
      }
      if ((initBits & 0x10) != 0L) {
        attributes.add("test");
      }
      return "Cannot build BuildConfig, some of required attributes are not set " + attributes;
    }
  }
}
