/*
 * Immutable view-side copy of the screen saver's clock type, produced by the model mapper and
 * passed to the view's render method. Instances come only from the nested Builder; the private
 * constructor copies the builder's field at build time, so later setter calls on that builder
 * leave built instances unchanged.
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
public final class ScreenSaverViewModel extends AbstractScreenSaverViewModel {

    private final ClockType type;

    /**
     * Reads the builder's type directly; build guarantees it is non-null before this runs.
     */
    private ScreenSaverViewModel(ScreenSaverViewModel.Builder builder) {
        this.type = builder.type;
    }

    public ClockType getType() {
        return type;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ScreenSaverViewModel && equalTo((ScreenSaverViewModel) another);
    }

    /**
     * type is never null here because build refuses to run until setType, which rejects null, has
     * been called.
     */
    private boolean equalTo(ScreenSaverViewModel another) {
        return type.equals(another.type);
    }

    @Override
    public int hashCode() {
        // Same h = 33*h + hash step as the model, giving 177573 + type.hashCode() for this single
        // field.
        int h = 5381;
        h += (h << 5) + type.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ScreenSaverViewModel{type=" + type + "}";
    }

    public static ScreenSaverViewModel.Builder builder() {
        return new ScreenSaverViewModel.Builder();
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

        public final ScreenSaverViewModel.Builder setType(ClockType type) {
            this.type = requireNonNull(type, "type");
            // Clears the only required bit, so after this call initBits is 0 and build succeeds.
            initBits &= ~1L;
            return this;
        }

        public ScreenSaverViewModel build() {
            // Throws IllegalStateException listing "type" if setType was never called; otherwise
            // each call creates a new instance.
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ScreenSaverViewModel(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("type");
            }
            return "Cannot build ScreenSaverViewModel, some of required attributes are not set " + attributes;
        }

    }

}
