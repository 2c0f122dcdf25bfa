/*
 * Immutable pair of build numbers, latest and minimal, created only through its Builder, which
 * tracks which of the two has been set. Equality compares both ints, and the hash combines them
 * with a multiply-by-33 scheme.
 */
package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class RemoteConfig extends RemoteConfigBase {
    private final int latestBuild;
    private final int minimalBuild;

    private RemoteConfig(final int latestBuild, final int minimalBuild) {
        this.latestBuild = latestBuild;
        this.minimalBuild = minimalBuild;
    }

    public int getLatestBuild() {
        return latestBuild;
    }

    public int getMinimalBuild() {
        return minimalBuild;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        return this == o || o instanceof RemoteConfig && equalTo((RemoteConfig) o);
    }

    private boolean equalTo(final RemoteConfig other) {
        return latestBuild == other.latestBuild && minimalBuild == other.minimalBuild;
    }

    @Override
    public int hashCode() {
        // Starts at 5381 and, for each field, adds h shifted left by 5 plus the value, which gives
        // h = 33*h + value. For latestBuild 1 and minimalBuild 2 this yields 177574 and then
        // 5859944. Large inputs overflow silently.
        int h = 5381;
        h += (h << 5) + latestBuild;
        h += (h << 5) + minimalBuild;
        return h;
    }

    @Override
    public String toString() {
        return "RemoteConfig{" +
                "latestBuild=" + latestBuild +
                ", minimalBuild=" + minimalBuild +
                "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_LATEST_BUILD = 0x1L;
        private static final long INIT_BIT_MINIMAL_BUILD = 0x2L;
        /**
         * Each set bit marks a required attribute not yet assigned: 0x1 for latestBuild and 0x2
         * for minimalBuild.
         */
        private long initBits = 0x3L;

        private int latestBuild;
        private int minimalBuild;

        private Builder() {
        }

        public final Builder latestBuild(final int latestBuild) {
            this.latestBuild = latestBuild;
            // Clears only this attribute's bit, so calling the setter again just overwrites the
            // value.
            initBits &= ~INIT_BIT_LATEST_BUILD;
            return this;
        }

        public final Builder minimalBuild(final int minimalBuild) {
            this.minimalBuild = minimalBuild;
            initBits &= ~INIT_BIT_MINIMAL_BUILD;
            return this;
        }

        public RemoteConfig build() {
            // A remaining bit means a setter was never called, so the build is refused rather than
            // using the int default of 0.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new RemoteConfig(latestBuild, minimalBuild);
        }

        private String formatRequiredAttributesMessage() {
            final List<String> missing = new ArrayList<>();
            if ((initBits & INIT_BIT_LATEST_BUILD) != 0) missing.add("latestBuild");
            if ((initBits & INIT_BIT_MINIMAL_BUILD) != 0) missing.add("minimalBuild");
            return "Cannot build RemoteConfig, some of required attributes are not set " + missing;
        }
    }
}
