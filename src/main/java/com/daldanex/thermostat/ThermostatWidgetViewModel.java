/*
 * Holds the display values of a thermostat widget: a state text, four temperatures, an optional
 * target text, and mode and fan texts with icons. Instances are made only through the nested
 * builder, whose bitmask tracks nine required attributes. targetText has no bit, so it alone may
 * be null. equals, hashCode and toString include all ten fields; temperatures are compared by bit
 * pattern and targetText null-safely.
 */
package com.daldanex.thermostat;

import com.daldanex.model.Icon;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable view model describing the state of a thermostat widget.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class ThermostatWidgetViewModel extends AbstractThermostatWidgetViewModel {
    private final Translatable state;
    private final double currentTemperature;
    private final double targetTemperature;
    /**
     * Null when setTargetText was never called or was given null, and getTargetText passes that
     * null on.
     */
    @Nullable
    private final Translatable targetText;
    private final double maxTemperature;
    private final double minTemperature;
    private final Translatable modeText;
    private final Icon modeIcon;
    private final Translatable fanText;
    private final Icon fanIcon;

    /**
     * Copies every builder value, so later setter calls on the same builder do not change a built
     * instance.
     */
    private ThermostatWidgetViewModel(ThermostatWidgetViewModelBuilder builder) {
        state = builder.state;
        currentTemperature = builder.currentTemperature;
        targetTemperature = builder.targetTemperature;
        targetText = builder.targetText;
        maxTemperature = builder.maxTemperature;
        minTemperature = builder.minTemperature;
        modeText = builder.modeText;
        modeIcon = builder.modeIcon;
        fanText = builder.fanText;
        fanIcon = builder.fanIcon;
    }

    public Translatable getState() {
        return state;
    }

    public double getTargetTemperature() {
        return targetTemperature;
    }

    @Nullable
    public Translatable getTargetText() {
        return targetText;
    }

    public Translatable getModeText() {
        return modeText;
    }

    public Icon getModeIcon() {
        return modeIcon;
    }

    public Translatable getFanText() {
        return fanText;
    }

    public Icon getFanIcon() {
        return fanIcon;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // ThermostatWidgetViewModel is final, so the instanceof test admits only this exact class.
        return o instanceof ThermostatWidgetViewModel && equalTo((ThermostatWidgetViewModel) o);
    }

    private boolean equalTo(ThermostatWidgetViewModel another) {
        // Doubles are compared by doubleToLongBits, so NaN equals NaN while 0.0 and -0.0 differ,
        // matching Double.hashCode used below. targetText goes through objectsEqual because it may
        // be null; the other object fields are non-null after build.
        return state.equals(another.state)
                && Double.doubleToLongBits(currentTemperature) == Double.doubleToLongBits(another.currentTemperature)
                && Double.doubleToLongBits(targetTemperature) == Double.doubleToLongBits(another.targetTemperature)
                && objectsEqual(targetText, another.targetText)
                && Double.doubleToLongBits(maxTemperature) == Double.doubleToLongBits(another.maxTemperature)
                && Double.doubleToLongBits(minTemperature) == Double.doubleToLongBits(another.minTemperature)
                && modeText.equals(another.modeText) && modeIcon.equals(another.modeIcon)
                && fanText.equals(another.fanText) && fanIcon.equals(another.fanIcon);
    }

    @Override
    public int hashCode() {
        // Chains h + (h << 5) + next, which equals h * 33 + next with wrapping int arithmetic,
        // over all ten fields in declaration order. A null targetText contributes 0 through
        // hashCodeOf.
        int h = 172192 + state.hashCode() + 5381;
        int h1 = h + ((h << 5) + Double.valueOf(currentTemperature).hashCode());
        int h2 = h1 + ((h1 << 5) + Double.valueOf(targetTemperature).hashCode());
        int h3 = h2 + ((h2 << 5) + hashCodeOf(targetText));
        int h4 = h3 + ((h3 << 5) + Double.valueOf(maxTemperature).hashCode());
        int h5 = h4 + ((h4 << 5) + Double.valueOf(minTemperature).hashCode());
        int h6 = h5 + ((h5 << 5) + modeText.hashCode());
        int h7 = h6 + ((h6 << 5) + modeIcon.hashCode());
        int h8 = h7 + ((h7 << 5) + fanText.hashCode());
        return h8 + ((h8 << 5) + fanIcon.hashCode());
    }

    @Override
    public String toString() {
        return "ThermostatWidgetViewModel{state=" + state + ", currentTemperature=" + currentTemperature
                + ", targetTemperature=" + targetTemperature + ", targetText=" + targetText + ", maxTemperature="
                + maxTemperature + ", minTemperature=" + minTemperature + ", modeText=" + modeText + ", modeIcon="
                + modeIcon + ", fanText=" + fanText + ", fanIcon=" + fanIcon + "}";
    }

    /**
     * Obtains a {@link ThermostatWidgetViewModelBuilder builder} to construct a {@link ThermostatWidgetViewModel} instance.
     *
     * @return a new builder instance
     */
    public static ThermostatWidgetViewModel.ThermostatWidgetViewModelBuilder builder() {
        return new ThermostatWidgetViewModelBuilder();
    }

    /**
     * Throws NullPointerException carrying the attribute name. Setters call it before clearing
     * their bit, so a rejected null keeps the attribute counted as unset.
     */
    private static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    private static int hashCodeOf(Object o) {
        return o != null ? o.hashCode() : 0;
    }

    private static boolean objectsEqual(Object o, Object o1) {
        // True when both are the same reference, including both null. Otherwise it defers to
        // o.equals, and a null o with a non-null o1 gives false.
        return o == o1 || o != null && o.equals(o1);
    }

    /**
     * Bits 1 through 0x100 stand for state, currentTemperature, targetTemperature, maxTemperature,
     * minTemperature, modeText, modeIcon, fanText and fanIcon, in that order. initBits starts at
     * 511, with all nine bits set.
     */
    @NotThreadSafe
    static final class ThermostatWidgetViewModelBuilder {
        @Nullable
        private Translatable state;
        private double currentTemperature;
        private double targetTemperature;
        @Nullable
        private Translatable targetText;
        private double maxTemperature;
        private double minTemperature;
        @Nullable
        private Translatable modeText;
        @Nullable
        private Icon modeIcon;
        @Nullable
        private Translatable fanText;
        @Nullable
        private Icon fanIcon;
        // One bit per required attribute that has not been set yet
        private long initBits = 511L;

        private ThermostatWidgetViewModelBuilder() {}

        /**
         * Setting the same attribute twice only overwrites the value, because its bit is already
         * cleared.
         */
        public final ThermostatWidgetViewModelBuilder setState(Translatable state) {
            this.state = requireNonNull(state, "state");
            initBits &= ~1L;
            return this;
        }

        /**
         * The primitive setters just clear their bit, and any double, including NaN, is accepted
         * without a range check.
         */
        public final ThermostatWidgetViewModelBuilder setCurrentTemperature(double currentTemperature) {
            this.currentTemperature = currentTemperature;
            initBits &= ~2L;
            return this;
        }

        public final ThermostatWidgetViewModelBuilder setTargetTemperature(double targetTemperature) {
            this.targetTemperature = targetTemperature;
            initBits &= ~4L;
            return this;
        }

        /**
         * No requireNonNull and no bit: targetText is optional, may be set to null, and build
         * succeeds without it.
         */
        public final ThermostatWidgetViewModelBuilder setTargetText(@Nullable Translatable targetText) {
            this.targetText = targetText;
            return this;
        }

        public final ThermostatWidgetViewModelBuilder setMaxTemperature(double maxTemperature) {
            this.maxTemperature = maxTemperature;
            initBits &= ~8L;
            return this;
        }

        public final ThermostatWidgetViewModelBuilder setMinTemperature(double minTemperature) {
            this.minTemperature = minTemperature;
            initBits &= ~0x10L;
            return this;
        }

        public final ThermostatWidgetViewModelBuilder setModeText(Translatable modeText) {
            this.modeText = requireNonNull(modeText, "modeText");
            initBits &= ~0x20L;
            return this;
        }

        public final ThermostatWidgetViewModelBuilder setModeIcon(Icon modeIcon) {
            this.modeIcon = requireNonNull(modeIcon, "modeIcon");
            initBits &= ~0x40L;
            return this;
        }

        public final ThermostatWidgetViewModelBuilder setFanText(Translatable fanText) {
            this.fanText = requireNonNull(fanText, "fanText");
            initBits &= ~0x80L;
            return this;
        }

        public final ThermostatWidgetViewModelBuilder setFanIcon(Icon fanIcon) {
            this.fanIcon = requireNonNull(fanIcon, "fanIcon");
            initBits &= ~0x100L;
            return this;
        }

        public ThermostatWidgetViewModel build() {
            // Any remaining bit marks an unset attribute. For example, if every setter ran except
            // setFanIcon, initBits is 0x100 = 256 and the message ends with [fanIcon].
            if (initBits != 0L) {
                throw new IllegalStateException(formatMissingAttributes());
            }
            return new ThermostatWidgetViewModel(this);
        }

        /**
         * Missing names are listed in bit order, and targetText never appears because it has no
         * bit.
         */
        private String formatMissingAttributes() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("state");
            }
            if ((initBits & 2L) != 0L) {
                attributes.add("currentTemperature");
            }
            if ((initBits & 4L) != 0L) {
                attributes.add("targetTemperature");
            }
            if ((initBits & 8L) != 0L) {
                attributes.add("maxTemperature");
            }
            if ((initBits & 0x10L) != 0L) {
                attributes.add("minTemperature");
            }
            if ((initBits & 0x20L) != 0L) {
                attributes.add("modeText");
            }
            if ((initBits & 0x40L) != 0L) {
                attributes.add("modeIcon");
            }
            if ((initBits & 0x80L) != 0L) {
                attributes.add("fanText");
            }
            if ((initBits & 0x100L) != 0L) {
                attributes.add("fanIcon");
            }
            return "Cannot build ThermostatWidgetViewModel, some of required attributes are not set " + attributes;
        }
    }
}
