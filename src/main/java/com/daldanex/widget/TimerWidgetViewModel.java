/*
 * Immutable timer view model with an optional label, a duration, a remaining amount, and three
 * values the base class derives from them: progress, running and expired. The constructor stores
 * the inputs and computes each derived value through a temporary DerivedValues cache. It then
 * copies the results into final fields and drops the cache. Getters consult the cache while it
 * exists and the fields afterwards. Equality and hashing cover all six stored values.
 */
package com.daldanex.widget;

import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class TimerWidgetViewModel extends TimerWidgetViewModelBase {

    /**
     * Non-null only during construction: the field initializer runs before the constructor body,
     * and the constructor clears it at the end.
     */
    private transient volatile DerivedValues derivedCache = new DerivedValues();

    @Nullable
    private final Translatable label;

    private final long duration;

    private final long remaining;

    private final float progress;

    private final boolean running;

    private final boolean expired;

    /**
     * Order matters: label, duration and remaining are set first because the base computations
     * call the overridden getDuration and getRemaining, which read these fields. With duration
     * 600000 and remaining 370000, progress becomes about 0.6167 and expired is false.
     */
    private TimerWidgetViewModel(Builder builder) {
        this.label = builder.label;
        this.duration = builder.duration;
        this.remaining = builder.remaining;
        this.progress = derivedCache.getProgress();
        this.running = derivedCache.isRunning();
        this.expired = derivedCache.isExpired();
        // Clearing the cache switches the getters below to the stored final fields for the rest of
        // the object's life.
        this.derivedCache = null;
    }

    @Nullable
    public Translatable getLabel() {
        return label;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getRemaining() {
        return remaining;
    }

    @Override
    public float getProgress() {
        // Copies the field into a local so the null check and the call both use the same read of
        // the volatile field.
        DerivedValues local = derivedCache;
        return local != null
                ? local.getProgress()
                : this.progress;
    }

    @Override
    public boolean isRunning() {
        DerivedValues local = derivedCache;
        return local != null
                ? local.isRunning()
                : this.running;
    }

    @Override
    public boolean isExpired() {
        DerivedValues local = derivedCache;
        return local != null
                ? local.isExpired()
                : this.expired;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another)
            return true;
        return another instanceof TimerWidgetViewModel
                && sameAs((TimerWidgetViewModel) another);
    }

    /**
     * label may be null, hence equalsOf. Floats are compared by bit pattern, so a NaN progress
     * equals another NaN and 0.0 differs from -0.0, as with Float.equals.
     */
    private boolean sameAs(TimerWidgetViewModel another) {
        return equalsOf(label, another.label)
                && duration == another.duration
                && remaining == another.remaining
                && Float.floatToIntBits(progress) == Float.floatToIntBits(another.progress)
                && running == another.running
                && expired == another.expired;
    }

    @Override
    public int hashCode() {
        int h = 172192 + 5381;
        h += hashOf(label);
        h = (h << 5) + h;
        // Folds the 64-bit value into 32 bits by XORing its two halves, the same way Long.hashCode
        // does.
        h += (int) (duration ^ (duration >>> 32));
        h = (h << 5) + h;
        h += (int) (remaining ^ (remaining >>> 32));
        h = (h << 5) + h;
        h += Float.floatToIntBits(progress);
        h = (h << 5) + h;
        h += running ? 1231 : 1237;
        h = (h << 5) + h;
        h += expired ? 1231 : 1237;
        return h;
    }

    @Override
    public String toString() {
        return "TimerWidgetViewModel{"
                + "label=" + label
                + ", duration=" + duration
                + ", remaining=" + remaining
                + ", progress=" + progress
                + ", running=" + running
                + ", expired=" + expired
                + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only duration and remaining are required, tracked by bits 0x1 and 0x2. label is optional and
     * may stay null.
     */
    @NotThreadSafe
    static final class Builder {
        private static final long INIT_BIT_DURATION = 0x1L;
        private static final long INIT_BIT_REMAINING = 0x2L;
        private long initBits = 0x3L;

        @Nullable
        private Translatable label;
        private long duration;
        private long remaining;

        private Builder() {
        }

        public final Builder setLabel(@Nullable Translatable label) {
            this.label = label;
            return this;
        }

        public final Builder setDuration(long duration) {
            this.duration = duration;
            initBits &= ~INIT_BIT_DURATION;
            return this;
        }

        public final Builder setRemaining(long remaining) {
            this.remaining = remaining;
            initBits &= ~INIT_BIT_REMAINING;
            return this;
        }

        /**
         * Example: after only setDuration, initBits is 0x2, so the message names remaining.
         */
        public TimerWidgetViewModel build() {
            if (initBits != 0) {
                throw new IllegalStateException(requiredAttributesMessage());
            }
            return new TimerWidgetViewModel(this);
        }

        private String requiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_DURATION) != 0) attributes.add("duration");
            if ((initBits & INIT_BIT_REMAINING) != 0) attributes.add("remaining");
            return "Cannot build TimerWidgetViewModel, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Null-tolerant helpers for the optional label: null hashes to 0 and equals only null.
     */
    private static int hashOf(Object value) {
        return value != null ? value.hashCode() : 0;
    }

    private static boolean equalsOf(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Per-instance lazy cache in which each state is 0 before computing, -1 while computing and 1
     * once the value is stored. Without this, a derived initializer that indirectly asked for a
     * value still at -1 would recurse forever. Instead it throws IllegalStateException naming
     * every attribute caught in the cycle.
     */
    private final class DerivedValues {
        private float progress;
        private int progressState;
        private boolean running;
        private int runningState;
        private boolean expired;
        private int expiredState;

        float getProgress() {
            if (progressState == -1) {
                throw new IllegalStateException(cycleMessage());
            }
            if (progressState == 0) {
                progressState = -1;
                // Calls the base implementation directly, bypassing this class's override, which
                // would route back into this cache.
                progress = TimerWidgetViewModel.super.getProgress();
                progressState = 1;
            }
            return progress;
        }

        boolean isRunning() {
            if (runningState == -1) {
                throw new IllegalStateException(cycleMessage());
            }
            if (runningState == 0) {
                runningState = -1;
                running = TimerWidgetViewModel.super.isRunning();
                runningState = 1;
            }
            return running;
        }

        boolean isExpired() {
            if (expiredState == -1) {
                throw new IllegalStateException(cycleMessage());
            }
            if (expiredState == 0) {
                expiredState = -1;
                expired = TimerWidgetViewModel.super.isExpired();
                expiredState = 1;
            }
            return expired;
        }

        private String cycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (progressState == -1) attributes.add("progress");
            if (runningState == -1) attributes.add("running");
            if (expiredState == -1) attributes.add("expired");
            return "Cannot build TimerWidgetViewModel, attribute initializers form cycle" + attributes;
        }
    }
}
