package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Holds information about a possible value of the item attribute
 */
@ParametersAreNonnullByDefault
@Immutable
public final class PlatformItemAttributeValue extends PlatformItemAttributeValueBase {
    /**
     * @return The value of the {@code origin} attribute
     */
    public Object getOrigin() {
        // Never null. This value is the key in getValuesByOrigin, so its equals and hashCode
        // decide lookups.
        return origin;
    }

    /**
     * @return The value of the {@code mapping} attribute
     */
    @Nullable
    public Object getMapping() {
        return mapping;
    }

    /**
     * Name of the action for this value
     * @return name of the action, or {@code null}
     */
    @Nullable
    public String getAction() {
        return action;
    }

    /**
     * Creates a builder for {@link PlatformItemAttributeValue PlatformItemAttributeValue}.
     * @return A new PlatformItemAttributeValue builder
     */
    public static PlatformItemAttributeValueBuilder builder() {
        return new PlatformItemAttributeValueBuilder();
    }

    /**
     * Builds instances of type {@link PlatformItemAttributeValue PlatformItemAttributeValue}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code PlatformItemAttributeValueBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class PlatformItemAttributeValueBuilder {
        /**
         * Bit 1 marks origin unset. It is the only required attribute.
         */
        private long requiredBits;

        private @Nullable Object origin;
        private @Nullable Object mapping;
        private @Nullable String action;

        private PlatformItemAttributeValueBuilder() {
            // Starts with origin unset.
            this.requiredBits = 1L;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeValue#getOrigin() origin} attribute.
         * @param origin The value for origin 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeValueBuilder setOrigin(Object origin) {
            // A null argument throws before the bit is cleared.
            this.origin = requireNonNull(origin, "origin");
            this.requiredBits &= ~1L;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeValue#getMapping() mapping} attribute.
         * @param mapping The value for mapping 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeValueBuilder setMapping(@Nullable Object mapping) {
            this.mapping = mapping;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeValue#getAction() action} attribute.
         * @param action The value for action 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeValueBuilder setAction(@Nullable String action) {
            // Null leaves the value with no action, so findAction uses the action named "default".
            this.action = action;
            return this;
        }

        /**
         * Builds a new {@link PlatformItemAttributeValue PlatformItemAttributeValue}.
         * @return An immutable instance of PlatformItemAttributeValue
         * @throws IllegalStateException if any required attributes are missing
         */
        public PlatformItemAttributeValue build() {
            // Fails only when origin was never set. mapping and action may stay null.
            if (this.requiredBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new PlatformItemAttributeValue(
                null,
                this.origin,
                this.mapping,
                this.action);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((requiredBits & 1L) != 0) attributes.add("origin");
            return "Cannot build PlatformItemAttributeValue, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Does no checking itself. build() ensures origin is non-null.
     */
    private PlatformItemAttributeValue(
            PlatformItemAttributeValue instance,
            Object origin,
            @Nullable Object mapping,
            @Nullable String action) {
        this.origin = origin;
        this.mapping = mapping;
        this.action = action;
    }
    private final Object origin;
    @Nullable
    private final Object mapping;
    @Nullable
    private final String action;

    /**
     * This instance is equal to all instances of {@code PlatformItemAttributeValue} that have equal attribute values.
     * @return {@code true} if {@code this} has attributes equal to the attributes
     * @param another an object to compare
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof PlatformItemAttributeValue
                && fieldsEqual(this, (PlatformItemAttributeValue) another);
    }

    private boolean fieldsEqual(PlatformItemAttributeValue a, PlatformItemAttributeValue b) {
        // origin is compared directly because it is never null. mapping and action are compared
        // null-safely.
        return a.origin.equals(b.origin)
            && objectsEqual(a.mapping, b.mapping)
            && objectsEqual(a.action, b.action);
    }

    /**
     * Computes a hash code from attributes: {@code origin}, {@code mapping}, {@code action}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // h = 33 * h + x for origin, mapping and action. Null fields contribute 0.
        int h = 5381;
        h += (h << 5) + origin.hashCode();
        h += (h << 5) + hashOf(mapping);
        h += (h << 5) + hashOf(action);
        return h;
    }

    /**
     * Prints the immutable value {@code PlatformItemAttributeValue} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PlatformItemAttributeValue{"
            + "origin=" + origin
            + ", mapping=" + mapping
            + ", action=" + action
            + "}";
    }

    private static <T> T requireNonNull(T obj, String prop) {
        if (obj == null) {
            throw new NullPointerException(prop);
        }
        return obj;
    }

    private static int hashOf(@Nullable Object o) {
        return o != null ? o.hashCode() : 0;
    }

    private static boolean objectsEqual(@Nullable Object o1, @Nullable Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }
}
