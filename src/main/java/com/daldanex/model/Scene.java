package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable scene with a name, a translatable label and an icon, none of which may be null.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class Scene extends SceneBase {
    private final String name;
    private final Translatable label;
    private final Icon icon;

    /**
     * Null checks happen here because of() passes caller arguments straight through.
     */
    private Scene(final String name, final Translatable label, final Icon icon) {
        this.name = checkNotNull(name, "name");
        this.label = checkNotNull(label, "label");
        this.icon = checkNotNull(icon, "icon");
    }

    /**
     * Arguments are already checked by the builder or a with method; original is not read and may
     * be null.
     */
    private Scene(final Scene original, final String name, final Translatable label, final Icon icon) {
        this.name = name;
        this.label = label;
        this.icon = icon;
    }

    /**
     * @return The value of the {@code name} attribute
     */
    public String getName() {
        return name;
    }

    /**
     * @return The value of the {@code label} attribute
     */
    public Translatable getLabel() {
        return label;
    }

    /**
     * @return The value of the {@code icon} attribute
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Scene#getName() name} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for name
     * @return A modified copy of the {@code this} object
     */
    public final Scene withName(final String value) {
        // Name is compared by value, so an equal string returns this. A null passes the equals
        // test and then fails the null check.
        if (this.name.equals(value)) return this;
        final String newValue = checkNotNull(value, "name");
        return new Scene(this, newValue, this.label, this.icon);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Scene#getLabel() label} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for label
     * @return A modified copy of the {@code this} object
     */
    public final Scene withLabel(final Translatable value) {
        // Reference comparison: an equal but distinct label still yields a new copy.
        if (this.label == value) return this;
        final Translatable newValue = checkNotNull(value, "label");
        return new Scene(this, this.name, newValue, this.icon);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Scene#getIcon() icon} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for icon
     * @return A modified copy of the {@code this} object
     */
    public final Scene withIcon(final Icon value) {
        if (this.icon == value) return this;
        final Icon newValue = checkNotNull(value, "icon");
        return new Scene(this, this.name, this.label, newValue);
    }

    /**
     * This instance is equal to all instances of {@code Scene} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable final Object o) {
        // Equal when name, label and icon are all equal; identity is not required.
        return this == o || o instanceof Scene && equalTo((Scene) o);
    }

    private boolean equalTo(final Scene other) {
        return name.equals(other.name)
                && label.equals(other.label)
                && icon.equals(other.icon);
    }

    /**
     * Computes a hash code from attributes: {@code name}, {@code label}, {@code icon}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Folds name, label and icon in that order as h * 33 + value; reordering changes every
        // hash.
        int h = 5381;
        h += (h << 5) + name.hashCode();
        h += (h << 5) + label.hashCode();
        h += (h << 5) + icon.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code Scene} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "Scene{" +
                "name=" + name +
                ", label=" + label +
                ", icon=" + icon +
                "}";
    }

    /**
     * Construct a new immutable {@code Scene} instance.
     *
     * @param name  The value for the {@code name} attribute
     * @param label The value for the {@code label} attribute
     * @param icon  The value for the {@code icon} attribute
     * @return An immutable Scene instance
     */
    public static Scene of(final String name, final Translatable label, final Icon icon) {
        // Throws a NullPointerException naming the first missing argument among name, label and
        // icon.
        return new Scene(name, label, icon);
    }

    /**
     * Creates a builder for {@link Scene Scene}.
     *
     * @return A new Scene builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Utility method to throw NullPointerException with {@code name} as its message
     * when {@code t} is null.
     * Otherwise, returns {@code t}.
     *
     * @param t    object to null check
     * @param name name to be present in NullPointerException message
     * @param <T>  type of the object to check
     * @return {@code t} if it's not null
     */
    private static <T> T checkNotNull(@Nullable final T t, final String name) {
        if (t == null) {
            throw new NullPointerException(name);
        }
        return t;
    }

    /**
     * Builds instances of type {@link Scene Scene}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p>
     * <em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_NAME = 0x1L;
        private static final long INIT_BIT_LABEL = 0x2L;
        private static final long INIT_BIT_ICON = 0x4L;
        /**
         * All three required bits start set; each setter clears its own bit.
         */
        private long initBits = 0x7L;

        private String name;
        private Translatable label;
        private Icon icon;

        private Builder() {
        }

        /**
         * Initializes the value for the {@link Scene#getName() name} attribute.
         *
         * @param name The value for name
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder name(final String name) {
            // Rejects null at once, so build does not need to check again.
            this.name = checkNotNull(name, "name");
            initBits &= ~INIT_BIT_NAME;
            return this;
        }

        /**
         * Initializes the value for the {@link Scene#getLabel() label} attribute.
         *
         * @param label The value for label
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder label(final Translatable label) {
            this.label = checkNotNull(label, "label");
            initBits &= ~INIT_BIT_LABEL;
            return this;
        }

        /**
         * Initializes the value for the {@link Scene#getIcon() icon} attribute.
         *
         * @param icon The value for icon
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder icon(final Icon icon) {
            this.icon = checkNotNull(icon, "icon");
            initBits &= ~INIT_BIT_ICON;
            return this;
        }

        /**
         * Builds a new {@link Scene Scene}.
         *
         * @return An immutable instance of Scene
         * @throws IllegalStateException if any required attributes are missing
         */
        public Scene build() {
            // A bit still set means that attribute was never given; the message lists every
            // missing one.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            // No source instance exists here, so original is null; the three fields were checked
            // by the setters.
            return new Scene(null, name, label, icon);
        }

        private String formatRequiredAttributesMessage() {
            final List<String> missing = new ArrayList<>();
            if ((initBits & INIT_BIT_NAME) != 0) missing.add("name");
            if ((initBits & INIT_BIT_LABEL) != 0) missing.add("label");
            if ((initBits & INIT_BIT_ICON) != 0) missing.add("icon");
            return "Cannot build Scene, some of required attributes are not set " + missing;
        }
    }
}
