/*
 * Immutable switch view model carrying a title, icon, activated flag and caption, all required.
 * Builder collects the values, build rejects a partial set, and the private constructor copies
 * them. Equality and hashing cover all four fields.
 */
package com.daldanex.widget;

import com.daldanex.model.Icon;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class SwitchWidgetViewModel extends SwitchWidgetViewModelBase {

    /**
     * None of the reference fields can be null in a built model, because each setter rejects null
     * and build requires every setter to have run. sameAs and hashCode call methods on them
     * directly and rely on this.
     */
    private final Translatable title;

    private final Icon icon;

    private final boolean activated;

    private final Translatable caption;

    private SwitchWidgetViewModel(Builder builder) {
        this.title = builder.title;
        this.icon = builder.icon;
        this.activated = builder.activated;
        this.caption = builder.caption;
    }

    public Translatable getTitle() {
        return title;
    }

    public Icon getIcon() {
        return icon;
    }

    public boolean isActivated() {
        return activated;
    }

    public Translatable getCaption() {
        return caption;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another)
            return true;
        return another instanceof SwitchWidgetViewModel
                && sameAs((SwitchWidgetViewModel) another);
    }

    private boolean sameAs(SwitchWidgetViewModel another) {
        return title.equals(another.title)
                && icon.equals(another.icon)
                && activated == another.activated
                && caption.equals(another.caption);
    }

    @Override
    public int hashCode() {
        // Starts from a fixed seed, multiplies by 33 at each step through (h << 5) + h, then adds
        // the next field; overflow wraps. The activated flag adds 1231 for true and 1237 for
        // false.
        int h = 172192 + 5381;
        h += title.hashCode();
        h = (h << 5) + h;
        h += icon.hashCode();
        h = (h << 5) + h;
        h += activated ? 1231 : 1237;
        h = (h << 5) + h;
        h += caption.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "SwitchWidgetViewModel{"
                + "title=" + title
                + ", icon=" + icon
                + ", activated=" + activated
                + ", caption=" + caption
                + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Not thread-safe. initBits holds one bit per attribute, 0xf for four, and each setter clears
     * its own bit. Calling a setter twice just overwrites the value.
     */
    @NotThreadSafe
    static final class Builder {
        private static final long INIT_BIT_TITLE = 0x1L;
        private static final long INIT_BIT_ICON = 0x2L;
        private static final long INIT_BIT_ACTIVATED = 0x4L;
        private static final long INIT_BIT_CAPTION = 0x8L;
        /**
         * Example: after only setTitle and setCaption, 0xf & ~0x1 & ~0x8 leaves 0x6, so build
         * names icon and activated as missing.
         */
        private long initBits = 0xfL;

        @Nullable
        private Translatable title;
        @Nullable
        private Icon icon;
        /**
         * Being primitive, this field cannot be null, but its bit still requires setActivated to
         * be called explicitly.
         */
        private boolean activated;
        @Nullable
        private Translatable caption;

        private Builder() {
        }

        public final Builder setTitle(Translatable title) {
            this.title = requireNonNull(title, "title");
            initBits &= ~INIT_BIT_TITLE;
            return this;
        }

        public final Builder setIcon(Icon icon) {
            this.icon = requireNonNull(icon, "icon");
            initBits &= ~INIT_BIT_ICON;
            return this;
        }

        public final Builder setActivated(boolean activated) {
            this.activated = activated;
            initBits &= ~INIT_BIT_ACTIVATED;
            return this;
        }

        public final Builder setCaption(Translatable caption) {
            this.caption = requireNonNull(caption, "caption");
            initBits &= ~INIT_BIT_CAPTION;
            return this;
        }

        /**
         * Throws IllegalStateException listing every unset attribute in declaration order, not
         * just the first one.
         */
        public SwitchWidgetViewModel build() {
            if (initBits != 0) {
                throw new IllegalStateException(requiredAttributesMessage());
            }
            return new SwitchWidgetViewModel(this);
        }

        private String requiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
            if ((initBits & INIT_BIT_ICON) != 0) attributes.add("icon");
            if ((initBits & INIT_BIT_ACTIVATED) != 0) attributes.add("activated");
            if ((initBits & INIT_BIT_CAPTION) != 0) attributes.add("caption");
            return "Cannot build SwitchWidgetViewModel, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Null check that puts the attribute name in the exception message.
     */
    private static <T> T requireNonNull(T object, String label) {
        if (object == null) {
            throw new NullPointerException(label);
        }
        return object;
    }
}
