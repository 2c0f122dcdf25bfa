package com.daldanex.lockwidget;

import com.daldanex.model.Icon;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Instances come only from the builder, which rejects nulls and unset attributes, so title, icon
 * and caption are never null. equals and hashCode rely on that and skip null checks.
 */
@Immutable
@ParametersAreNonnullByDefault
public final class LockWidgetViewModel
        extends AbstractLockWidgetViewModel {

    private final Translatable title;
    private final Icon icon;
    private final boolean activated;
    private final Translatable caption;

    private LockWidgetViewModel(final LockWidgetViewModelBuilder builder) {
        title = builder.title;
        icon = builder.icon;
        activated = builder.activated;
        caption = builder.caption;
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
    public boolean equals(@Nullable final Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof LockWidgetViewModel && equalTo((LockWidgetViewModel) another);
    }

    private boolean equalTo(final LockWidgetViewModel another) {
        return title.equals(another.title) && icon.equals(another.icon) && activated == another.activated && caption.equals(another.caption);
    }

    @Override
    public int hashCode() {
        // Starts at 5381 and folds in each attribute as hash*33 + value (hash + hash<<5), wrapping
        // on int overflow. The first step gives 177573 + title.hashCode(). Keep the attribute set
        // in step with equalTo.
        int hash = 5381;
        hash += (hash << 5) + title.hashCode();
        hash += (hash << 5) + icon.hashCode();
        hash += (hash << 5) + Boolean.hashCode(activated);
        hash += (hash << 5) + caption.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "LockWidgetViewModel" + "{" +
                "title=" + title +
                ", icon=" + icon +
                ", activated=" + activated +
                ", caption=" + caption +
                "}";
    }

    /**
     * Creates a builder for {@link LockWidgetViewModel LockWidgetViewModel}.
     * <pre>
     * LockWidgetViewModel.builder()
     *    .setTitle(com.daldanex.model.Translatable) // required {@link LockWidgetViewModel#getTitle() title}
     *    .setIcon(com.daldanex.model.Icon) // required {@link LockWidgetViewModel#getIcon() icon}
     *    .setActivated(boolean) // required {@link LockWidgetViewModel#isActivated() activated}
     *    .setCaption(com.daldanex.model.Translatable) // required {@link LockWidgetViewModel#getCaption() caption}
     *    .build();
     * </pre>
     *
     * @return A new LockWidgetViewModel builder
     */
    public static LockWidgetViewModelBuilder builder() {
        return new LockWidgetViewModelBuilder();
    }

    /**
     * Builds instances of type {@link LockWidgetViewModel LockWidgetViewModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code LockWidgetViewModelBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    static final class LockWidgetViewModelBuilder {
        /**
         * Each required attribute owns one bit. A new builder starts with all four set (0xf), and
         * each setter clears its own bit.
         */
        private static final long INIT_BIT_TITLE = 0x1L;
        private static final long INIT_BIT_ICON = 0x2L;
        private static final long INIT_BIT_ACTIVATED = 0x4L;
        private static final long INIT_BIT_CAPTION = 0x8L;
        private long initBits = 0xfL;

        @Nullable
        private Translatable title;
        @Nullable
        private Icon icon;
        private boolean activated;
        @Nullable
        private Translatable caption;

        private LockWidgetViewModelBuilder() {
        }

        /**
         * Initializes the value for the {@link LockWidgetViewModel#getTitle() title} attribute.
         *
         * @param title The value for title
         * @return {@code this} builder for use in a chained invocation
         */
        public final LockWidgetViewModelBuilder setTitle(final Translatable title) {
            // A null title throws here before the bit is cleared, so the attribute still counts as
            // unset. A second call just overwrites the value.
            this.title = requireNonNull(title, "title");
            initBits &= ~INIT_BIT_TITLE;
            return this;
        }

        /**
         * Initializes the value for the {@link LockWidgetViewModel#getIcon() icon} attribute.
         *
         * @param icon The value for icon
         * @return {@code this} builder for use in a chained invocation
         */
        public final LockWidgetViewModelBuilder setIcon(final Icon icon) {
            this.icon = requireNonNull(icon, "icon");
            initBits &= ~INIT_BIT_ICON;
            return this;
        }

        /**
         * Initializes the value for the {@link LockWidgetViewModel#isActivated() activated} attribute.
         *
         * @param activated The value for activated
         * @return {@code this} builder for use in a chained invocation
         */
        public final LockWidgetViewModelBuilder setActivated(final boolean activated) {
            // A boolean can't be null, yet activated is still required: it must be set explicitly
            // even to store false.
            this.activated = activated;
            initBits &= ~INIT_BIT_ACTIVATED;
            return this;
        }

        /**
         * Initializes the value for the {@link LockWidgetViewModel#getCaption() caption} attribute.
         *
         * @param caption The value for caption
         * @return {@code this} builder for use in a chained invocation
         */
        public final LockWidgetViewModelBuilder setCaption(final Translatable caption) {
            this.caption = requireNonNull(caption, "caption");
            initBits &= ~INIT_BIT_CAPTION;
            return this;
        }

        /**
         * Builds a new {@link LockWidgetViewModel LockWidgetViewModel}.
         *
         * @return An immutable instance of LockWidgetViewModel
         * @throws IllegalStateException if any required attributes are missing
         */
        public LockWidgetViewModel build() {
            // Any bit still set means a required setter was never called.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new LockWidgetViewModel(this);
        }

        /**
         * Lists the missing attributes in bit order. With only title and icon set, initBits is 0xc
         * and the message ends with [activated, caption].
         */
        private String formatRequiredAttributesMessage() {
            final List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
            if ((initBits & INIT_BIT_ICON) != 0) attributes.add("icon");
            if ((initBits & INIT_BIT_ACTIVATED) != 0) attributes.add("activated");
            if ((initBits & INIT_BIT_CAPTION) != 0) attributes.add("caption");
            return "Cannot build LockWidgetViewModel, some of required attributes are not set " + attributes;
        }
    }

    /**
     * The exception message is only the attribute name, e.g. "title".
     */
    private static <T> T requireNonNull(final T obj, final String paramName) {
        if (obj == null) {
            throw new NullPointerException(paramName);
        }
        return obj;
    }

}
