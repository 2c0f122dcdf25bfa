/*
 * An immutable pair of an error message and its configuration text, forming one row of the error
 * list. Its builder requires both strings and rejects null at each setter. build fails and names
 * whichever strings are still missing.
 */
package com.daldanex.b.configmess;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@Immutable
@ParametersAreNonnullByDefault
public final class ConfigMessErrorViewModel extends AbstractConfigMessErrorViewModel {
    private final String message;
    private final String config;

    private ConfigMessErrorViewModel(ConfigMessErrorViewModelBuilder builder) {
        // No null checks are needed here, because the setters reject null and build refuses to run
        // until both bits are cleared.
        this.message = builder.message;
        this.config = builder.config;
    }

    public String getMessage() {
        return message;
    }

    public String getConfig() {
        return config;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ConfigMessErrorViewModel
                && equalsErrorModel((ConfigMessErrorViewModel) another);
    }

    private boolean equalsErrorModel(ConfigMessErrorViewModel another) {
        return message.equals(another.message)
                && config.equals(another.config);
    }

    @Override
    public int hashCode() {
        // Starting at 5381, message and then config are folded in as h*33 plus the field hash, so
        // swapping the two strings normally changes the result.
        int h = 5381;
        h += (h << 5) + message.hashCode();
        h += (h << 5) + config.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ConfigMessErrorViewModel{"
                + "message=" + message
                + ", config=" + config
                + "}";
    }

    public static ConfigMessErrorViewModelBuilder builder() {
        return new ConfigMessErrorViewModelBuilder();
    }

    private static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) throw new NullPointerException(errorMessage);
        return reference;
    }

    @NotThreadSafe
    static final class ConfigMessErrorViewModelBuilder {
        @Nullable private String message;
        @Nullable private String config;
        /**
         * Bit 0x1 tracks message and bit 0x2 tracks config; setting only the message leaves 0x2,
         * and build then reports [config].
         */
        private long initBits = 0x3;

        private ConfigMessErrorViewModelBuilder() {}

        /**
         * A second call overwrites the earlier message without complaint.
         */
        public final ConfigMessErrorViewModelBuilder setMessage(String message) {
            this.message = checkNotNull(message, "message");
            initBits &= ~0x1;
            return this;
        }

        public final ConfigMessErrorViewModelBuilder setConfig(String config) {
            this.config = checkNotNull(config, "config");
            initBits &= ~0x2;
            return this;
        }

        public ConfigMessErrorViewModel build() {
            // Building leaves the builder unchanged, so it can build again and produce equal,
            // separate instances.
            if (initBits != 0) throw new IllegalStateException(formatRequiredAttributesMessage());
            return new ConfigMessErrorViewModel(this);
        }

        /**
         * Lists the missing names in bit order, so with nothing set the message ends with
         * [message, config].
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 0x1) != 0) attributes.add("message");
            if ((initBits & 0x2) != 0) attributes.add("config");
            return ("Cannot build " +
                    "ConfigMessErrorViewModel, some of required attributes are not set " + attributes);
        }
    }
}
