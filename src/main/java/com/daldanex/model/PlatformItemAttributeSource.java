package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable source description. attribute and handler are required and non-null. refreshInterval
 * may be null.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class PlatformItemAttributeSource extends PlatformItemAttributeSourceBase {
    /**
     * Platform attribute, value of which shall be loaded
     * @return the platform attribute
     */
    public ItemAttribute getAttribute() {
        return attribute;
    }

    /**
     * Handler of the source
     * @return handler identifier
     */
    public AttributeHandler getHandler() {
        return handler;
    }

    /**
     * Refresh interval of the attribute
     * @return the refresh interval, or {@code null}
     */
    @Nullable
    public Integer getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * Creates a builder for {@link PlatformItemAttributeSource PlatformItemAttributeSource}.
     * @return A new PlatformItemAttributeSource builder
     */
    public static PlatformItemAttributeSourceBuilder builder() {
        return new PlatformItemAttributeSourceBuilder();
    }

    /**
     * Builds instances of type {@link PlatformItemAttributeSource PlatformItemAttributeSource}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code PlatformItemAttributeSourceBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class PlatformItemAttributeSourceBuilder {
        /**
         * Bit 1 marks attribute unset and bit 2 handler. Starting at 3 means both must be set.
         */
        private long requiredBits;

        private @Nullable ItemAttribute attribute;
        private @Nullable AttributeHandler handler;
        private @Nullable Integer refreshInterval;

        private PlatformItemAttributeSourceBuilder() {
            this.requiredBits = 3L;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeSource#getAttribute() attribute} attribute.
         * @param attribute The value for attribute 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeSourceBuilder setAttribute(ItemAttribute attribute) {
            // A null argument throws before the bit is cleared.
            this.attribute = requireNonNull(attribute, "attribute");
            this.requiredBits &= ~1L;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeSource#getHandler() handler} attribute.
         * @param handler The value for handler 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeSourceBuilder setHandler(AttributeHandler handler) {
            // A null argument throws before the bit is cleared.
            this.handler = requireNonNull(handler, "handler");
            this.requiredBits &= ~2L;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeSource#getRefreshInterval() refreshInterval} attribute.
         * @param refreshInterval The value for refreshInterval 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeSourceBuilder setRefreshInterval(@Nullable Integer refreshInterval) {
            // Optional. Null is allowed, and no range is checked.
            this.refreshInterval = refreshInterval;
            return this;
        }

        /**
         * Builds a new {@link PlatformItemAttributeSource PlatformItemAttributeSource}.
         * @return An immutable instance of PlatformItemAttributeSource
         * @throws IllegalStateException if any required attributes are missing
         */
        public PlatformItemAttributeSource build() {
            // Fails while attribute or handler is unset. refreshInterval is never checked.
            if (this.requiredBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new PlatformItemAttributeSource(
                null,
                this.attribute,
                this.handler,
                this.refreshInterval);
        }

        /**
         * For example, requiredBits 3 yields [attribute, handler].
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((requiredBits & 1L) != 0) attributes.add("attribute");
            if ((requiredBits & 2L) != 0) attributes.add("handler");
            return "Cannot build PlatformItemAttributeSource, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Does no checking itself. build() ensures attribute and handler are non-null.
     */
    private PlatformItemAttributeSource(
            PlatformItemAttributeSource instance,
            ItemAttribute attribute,
            AttributeHandler handler,
            @Nullable Integer refreshInterval) {
        this.attribute = attribute;
        this.handler = handler;
        this.refreshInterval = refreshInterval;
    }
    private final ItemAttribute attribute;
    private final AttributeHandler handler;
    @Nullable
    private final Integer refreshInterval;

    /**
     * This instance is equal to all instances of {@code PlatformItemAttributeSource} that have equal attribute values.
     * @return {@code true} if {@code this} has attributes equal to the attributes
     * @param another an object to compare
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof PlatformItemAttributeSource
                && fieldsEqual(this, (PlatformItemAttributeSource) another);
    }

    /**
     * attribute and handler are compared directly because they are never null. refreshInterval is
     * compared null-safely.
     */
    private boolean fieldsEqual(PlatformItemAttributeSource a, PlatformItemAttributeSource b) {
        return a.attribute.equals(b.attribute)
            && a.handler.equals(b.handler)
            && objectsEqual(a.refreshInterval, b.refreshInterval);
    }

    /**
     * Computes a hash code from attributes: {@code attribute}, {@code handler}, {@code refreshInterval}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // h = 33 * h + x per field, as in the other value classes, with a null refreshInterval
        // contributing 0.
        int h = 5381;
        h += (h << 5) + attribute.hashCode();
        h += (h << 5) + handler.hashCode();
        h += (h << 5) + hashOf(refreshInterval);
        return h;
    }

    /**
     * Prints the immutable value {@code PlatformItemAttributeSource} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PlatformItemAttributeSource{"
            + "attribute=" + attribute
            + ", handler=" + handler
            + ", refreshInterval=" + refreshInterval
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
