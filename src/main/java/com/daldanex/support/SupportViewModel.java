/*
 * Immutable view model for the support screen, holding the formatted version text and whether log
 * sending is offered. The mapper creates one through the nested Builder, whose fields the private
 * constructor copies. Both attributes must be set explicitly before build succeeds.
 */
package com.daldanex.support;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class SupportViewModel extends AbstractSupportViewModel {

    private final String version;
    private final boolean logsAvailable;

    private SupportViewModel(SupportViewModel.Builder builder) {
        this.version = builder.version;
        this.logsAvailable = builder.logsAvailable;
    }

    public String getVersion() {
        return version;
    }

    public boolean isLogsAvailable() {
        return logsAvailable;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof SupportViewModel && equalTo((SupportViewModel) another);
    }

    private boolean equalTo(SupportViewModel another) {
        // version is non-null here because setVersion rejects null and build requires it to have
        // been set.
        return version.equals(another.version) && logsAvailable == another.logsAvailable;
    }

    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + version.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false; for example, h
        // ends as 33*(177573 + version.hashCode()) + 1231 when logs are available.
        h += (h << 5) + (logsAvailable ? 1231 : 1237);
        return h;
    }

    @Override
    public String toString() {
        return "SupportViewModel{version=" + version + ", logsAvailable=" + logsAvailable + "}";
    }

    public static SupportViewModel.Builder builder() {
        return new SupportViewModel.Builder();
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
        private String version;
        /**
         * Although primitive, this is still a required attribute tracked by bit 2, so its default
         * false is never used unless set explicitly.
         */
        private boolean logsAvailable;
        // One bit per required attribute that has not been set yet
        private long initBits = 3L;

        private Builder() {
        }

        public final SupportViewModel.Builder setVersion(String version) {
            this.version = requireNonNull(version, "version");
            initBits &= ~1L;
            return this;
        }

        public final SupportViewModel.Builder setLogsAvailable(boolean logsAvailable) {
            this.logsAvailable = logsAvailable;
            // Clears bit 2 even when the value is false, because the call itself counts as setting
            // the attribute.
            initBits &= ~2L;
            return this;
        }

        public SupportViewModel build() {
            // Example: after only setLogsAvailable(true), initBits is 3 & ~2 = 1, so build throws
            // with a message listing [version].
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new SupportViewModel(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("version");
            }
            if ((initBits & 2L) != 0L) {
                attributes.add("logsAvailable");
            }
            return "Cannot build SupportViewModel, some of required attributes are not set " + attributes;
        }

    }

}
