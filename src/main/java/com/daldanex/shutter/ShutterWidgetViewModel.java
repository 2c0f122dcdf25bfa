/*
 * Holds the five display attributes of a shutter widget, and instances are built only through the
 * nested builder because the constructor is private. The builder tracks unset required attributes
 * in a bitmask, and build refuses to create an instance until all five are set. After build, every
 * object-typed field has passed requireNonNull. equals, hashCode and toString cover all five
 * fields.
 */
package com.daldanex.shutter;

import com.daldanex.model.Icon;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable view model describing the state of a shutter widget.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class ShutterWidgetViewModel extends AbstractShutterWidgetViewModel {
    private final Translatable label;
    private final Icon icon;
    private final boolean activated;
    private final boolean stoppable;
    private final Translatable caption;

    /**
     * Copies the builder's values, so later setter calls on the same builder do not change this
     * instance.
     */
    private ShutterWidgetViewModel(ShutterWidgetViewModelBuilder builder) {
        label = builder.label;
        icon = builder.icon;
        activated = builder.activated;
        stoppable = builder.stoppable;
        caption = builder.caption;
    }

    /**
     * Text shown as the label of the shutter.
     */
    public Translatable getLabel() {
        return label;
    }

    /**
     * Icon associated with the shutter.
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * A flag indicating that the shutter is in its activated state.
     */
    public boolean isActivated() {
        return activated;
    }

    /**
     * A flag indicating that the shutter is moving towards a different position.
     */
    public boolean isStoppable() {
        return stoppable;
    }

    /**
     * A text associated with the current shutter degree of opening (or closing).
     */
    public Translatable getCaption() {
        return caption;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // ShutterWidgetViewModel is final, so the instanceof test admits only this exact class and
        // keeps equality symmetric.
        return o instanceof ShutterWidgetViewModel && equalTo((ShutterWidgetViewModel) o);
    }

    private boolean equalTo(ShutterWidgetViewModel another) {
        // No null checks are needed, because build only succeeds after label, icon and caption
        // have passed requireNonNull.
        return label.equals(another.label) && icon.equals(another.icon) && activated == another.activated
                && stoppable == another.stoppable && caption.equals(another.caption);
    }

    @Override
    public int hashCode() {
        // Each step computes h + (h << 5) + field, which equals h * 33 + field with int overflow
        // wrapping. Booleans contribute 1231 or 1237, the same values Boolean.hashCode uses.
        int h = 172192 + label.hashCode() + 5381;
        int h1 = h + ((h << 5) + icon.hashCode());
        int h2 = h1 + ((h1 << 5) + (activated ? 1231 : 1237));
        int h3 = h2 + ((h2 << 5) + (stoppable ? 1231 : 1237));
        return h3 + ((h3 << 5) + caption.hashCode());
    }

    @Override
    public String toString() {
        return "ShutterWidgetViewModel{label=" + label + ", icon=" + icon + ", activated=" + activated + ", stoppable="
                + stoppable + ", caption=" + caption + "}";
    }

    /**
     * Obtains a {@link ShutterWidgetViewModelBuilder builder} to construct a {@link ShutterWidgetViewModel} instance.
     *
     * @return a new builder instance
     */
    public static ShutterWidgetViewModel.ShutterWidgetViewModelBuilder builder() {
        return new ShutterWidgetViewModelBuilder();
    }

    /**
     * Throws NullPointerException carrying the attribute name. Setters call it before clearing
     * their bit, so a rejected null leaves that attribute counted as unset.
     */
    private static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    /**
     * Bits 1, 2, 4, 8 and 0x10 stand for label, icon, activated, stoppable and caption, and
     * initBits starts at 31 with all five set. Each setter clears only its own bit, so setting an
     * attribute twice just overwrites the value.
     */
    @NotThreadSafe
    static final class ShutterWidgetViewModelBuilder {
        @Nullable
        private Translatable label;
        @Nullable
        private Icon icon;
        private boolean activated;
        private boolean stoppable;
        @Nullable
        private Translatable caption;
        // One bit per required attribute that has not been set yet
        private long initBits = 31L;

        private ShutterWidgetViewModelBuilder() {}

        public final ShutterWidgetViewModelBuilder setLabel(Translatable label) {
            this.label = requireNonNull(label, "label");
            initBits &= ~1L;
            return this;
        }

        public final ShutterWidgetViewModelBuilder setIcon(Icon icon) {
            this.icon = requireNonNull(icon, "icon");
            initBits &= ~2L;
            return this;
        }

        public final ShutterWidgetViewModelBuilder setActivated(boolean activated) {
            this.activated = activated;
            initBits &= ~4L;
            return this;
        }

        public final ShutterWidgetViewModelBuilder setStoppable(boolean stoppable) {
            this.stoppable = stoppable;
            initBits &= ~8L;
            return this;
        }

        public final ShutterWidgetViewModelBuilder setCaption(Translatable caption) {
            this.caption = requireNonNull(caption, "caption");
            initBits &= ~0x10L;
            return this;
        }

        public ShutterWidgetViewModel build() {
            // Any remaining bit marks an unset attribute. For example, with only label and icon
            // set, initBits is 31 & ~1 & ~2 = 28, and the message lists [activated, stoppable,
            // caption].
            if (initBits != 0L) {
                throw new IllegalStateException(formatMissingAttributes());
            }
            return new ShutterWidgetViewModel(this);
        }

        /**
         * Names are listed in bit order, which is also the order in which buildViewModel calls the
         * setters.
         */
        private String formatMissingAttributes() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("label");
            }
            if ((initBits & 2L) != 0L) {
                attributes.add("icon");
            }
            if ((initBits & 4L) != 0L) {
                attributes.add("activated");
            }
            if ((initBits & 8L) != 0L) {
                attributes.add("stoppable");
            }
            if ((initBits & 0x10L) != 0L) {
                attributes.add("caption");
            }
            return "Cannot build ShutterWidgetViewModel, some of required attributes are not set " + attributes;
        }
    }
}
