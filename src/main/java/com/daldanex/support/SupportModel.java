/*
 * Immutable support-screen model that pairs the app's build information with its current
 * configuration. The presenter fills a Builder with both values, and building fails until both are
 * set. withConfig later derives a new model for a changed configuration while keeping the same
 * build information. Equality and hashing cover both fields.
 */
package com.daldanex.support;

import com.daldanex.config3.Config;
import com.daldanex.model.BuildConfig;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class SupportModel extends AbstractSupportModel {

    private final BuildConfig buildConfig;
    private final Config config;

    private SupportModel(BuildConfig buildConfig, Config config) {
        this.buildConfig = buildConfig;
        this.config = config;
    }

    public BuildConfig getBuildConfig() {
        return buildConfig;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Returns this unchanged when given the identical config object; otherwise it rejects null
     * with NullPointerException and returns a new model with the same buildConfig, leaving this
     * instance untouched.
     */
    public final SupportModel withConfig(Config value) {
        if (this.config == value) {
            return this;
        }
        Config newValue = requireNonNull(value, "config");
        return new SupportModel(buildConfig, newValue);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof SupportModel && equalTo((SupportModel) another);
    }

    private boolean equalTo(SupportModel another) {
        return buildConfig.equals(another.buildConfig) && config.equals(another.config);
    }

    @Override
    public int hashCode() {
        // The 33*h + hash step is applied in field order: after buildConfig, h is 177573 +
        // buildConfig.hashCode(), then config's hash is folded in the same way, with int overflow
        // wrapping silently.
        int h = 5381;
        h += (h << 5) + buildConfig.hashCode();
        h += (h << 5) + config.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "SupportModel{buildConfig=" + buildConfig + ", config=" + config + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    @NotThreadSafe
    static final class Builder {

        @Nullable
        private BuildConfig buildConfig;
        @Nullable
        private Config config;
        // One bit per required attribute that has not been set yet
        private long initBits = 3L;

        private Builder() {
        }

        public final Builder setBuildConfig(BuildConfig buildConfig) {
            this.buildConfig = requireNonNull(buildConfig, "buildConfig");
            // Bit 1 stands for buildConfig; the builder starts at 3, with both bits set.
            initBits &= ~1L;
            return this;
        }

        public final Builder setConfig(Config config) {
            this.config = requireNonNull(config, "config");
            // Bit 2 stands for config, so clearing both bits brings initBits to 0.
            initBits &= ~2L;
            return this;
        }

        public SupportModel build() {
            // Example: after only setBuildConfig, initBits is 3 & ~1 = 2, so build throws with a
            // message listing [config].
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new SupportModel(buildConfig, config);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("buildConfig");
            }
            if ((initBits & 2L) != 0L) {
                attributes.add("config");
            }
            return "Cannot build SupportModel, some of required attributes are not set " + attributes;
        }

    }

}
