/*
 * Immutable value holding the clock type chosen for the screen saver, created only through its
 * nested Builder, which refuses to build until the type has been set. Equality, hash code and
 * string form all come from that single type field, so two instances with equal types compare
 * equal.
 */
package com.daldanex.screensaver2;

import com.daldanex.model.ClockType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class ScreenSaverModel extends AbstractScreenSaverModel {

    private final ClockType type;

    private ScreenSaverModel(ClockType type) {
        this.type = type;
    }

    public ClockType getType() {
        return type;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ScreenSaverModel && equalTo((ScreenSaverModel) another);
    }

    /**
     * type is dereferenced without a check because build only runs after setType, which rejects
     * null.
     */
    private boolean equalTo(ScreenSaverModel another) {
        return type.equals(another.type);
    }

    @Override
    public int hashCode() {
        // Each step computes h = 33*h + field hash, so with one field the result is 177573 +
        // type.hashCode(), wrapping silently on int overflow.
        int h = 5381;
        h += (h << 5) + type.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ScreenSaverModel{type=" + type + "}";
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
        private ClockType type;
        // One bit per required attribute that has not been set yet
        private long initBits = 1L;

        private Builder() {
        }

        public final Builder setType(ClockType type) {
            this.type = requireNonNull(type, "type");
            // Clears bit 1, the builder's only required-attribute bit, so build can proceed;
            // calling setType again just overwrites the stored type.
            initBits &= ~1L;
            return this;
        }

        public ScreenSaverModel build() {
            // Calling build before setType throws IllegalStateException naming "type"; a builder
            // may be reused, and each build returns a new instance holding the latest type.
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ScreenSaverModel(type);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("type");
            }
            return "Cannot build ScreenSaverModel, some of required attributes are not set " + attributes;
        }

    }

}
