package com.daldanex.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Contains configuration for a particular type of platform items
 */
@ParametersAreNonnullByDefault
@Immutable
public final class PlatformItemConfig extends AttributeConfigs {
    /**
     * @return The value of the {@code name} attribute
     */
    public String getName() {
        return name;
    }

    /**
     * Type of the platform item
     * @return The value of the {@code type} attribute
     */
    public ItemType getType() {
        return type;
    }

    /**
     * Path used to get {@code id} of a platform item
     * @return path to platform item ID
     */
    public String getIdPath() {
        return idPath;
    }

    /**
     * @return The value of the {@code idPrefix} attribute
     */
    public String getIdPrefix() {
        return idPrefix;
    }

    /**
     * Path to get label for a platform item
     * @return path to label of the platform item
     */
    public String getLabelPath() {
        return labelPath;
    }

    /**
     * @return The value of the {@code catchall} attribute
     */
    public boolean isCatchall() {
        return catchall;
    }

    /**
     * Qualification expressions of the platform items
     * @return The value of the {@code qualifications} attribute
     */
    public Set<Map<String, Object>> getQualifications() {
        return qualifications;
    }

    /**
     * Attributes that platform items of this type may have
     * @return platform item attributes configuration
     */
    @Override
    public Set<PlatformItemAttributeConfig> attributeConfigs() {
        return attributes;
    }

    /**
     * Attribute configurations mapped by their attribute
     */
    private final Map<ItemAttribute, PlatformItemAttributeConfig> attributeConfigsByAttribute;

    /**
     * Returns the map computed once in the constructor. It is not recomputed on each call.
     */
    @Override
    public Map<ItemAttribute, PlatformItemAttributeConfig> attributeConfigMap() {
        return attributeConfigsByAttribute;
    }

    private PlatformItemConfig(
            PlatformItemConfig instance,
            String name,
            ItemType type,
            String idPath,
            String idPrefix,
            String labelPath,
            boolean catchall,
            Set<Map<String, Object>> qualifications,
            Set<PlatformItemAttributeConfig> attributes) {
        this.name = name;
        this.type = type;
        this.idPath = idPath;
        this.idPrefix = idPrefix;
        this.labelPath = labelPath;
        this.catchall = catchall;
        this.qualifications = qualifications;
        this.attributes = attributes;
        // Runs after every field is assigned, so anything the base reads through this object's
        // getters sees the final values. A null result throws with "attributeConfigsByAttribute"
        // as the message.
        this.attributeConfigsByAttribute = requireNonNull(super.attributeConfigMap(), "attributeConfigsByAttribute");
    }
    private final String name;
    /**
     * Type of the platform item
     */
    private final ItemType type;
    /**
     * Path used to get {@code id} of a platform item
     */
    private final String idPath;
    private final String idPrefix;
    /**
     * Path to get label for a platform item
     */
    private final String labelPath;
    private final boolean catchall;
    /**
     * Qualification expressions of the platform items
     */
    private final Set<Map<String, Object>> qualifications;
    /**
     * Attributes that platform items of this type may have
     */
    private final Set<PlatformItemAttributeConfig> attributes;

    /**
     * This instance is equal to all instances of {@code PlatformItemConfig} that have equal attribute values.
     * @return {@code true} if {@code this} has attributes equal to the attributes
     * @param another an object to compare
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof PlatformItemConfig
                && fieldsEqual(this, (PlatformItemConfig) another);
    }

    /**
     * All fields are non-null, so they are compared directly. The cached attribute map is left out
     * because it follows from attributes.
     */
    private boolean fieldsEqual(PlatformItemConfig a, PlatformItemConfig b) {
        return a.name.equals(b.name)
            && a.type.equals(b.type)
            && a.idPath.equals(b.idPath)
            && a.idPrefix.equals(b.idPrefix)
            && a.labelPath.equals(b.labelPath)
            && a.catchall == b.catchall
            && a.qualifications.equals(b.qualifications)
            && a.attributes.equals(b.attributes);
    }

    /**
     * Computes a hash code from attributes: {@code name}, {@code type}, {@code idPath},
     * {@code idPrefix}, {@code labelPath}, {@code catchall}, {@code qualifications},
     * {@code attributes}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // h = 33 * h + x per field. catchall uses the Boolean hash values 1231 and 1237.
        int h = 5381;
        h += (h << 5) + name.hashCode();
        h += (h << 5) + type.hashCode();
        h += (h << 5) + idPath.hashCode();
        h += (h << 5) + idPrefix.hashCode();
        h += (h << 5) + labelPath.hashCode();
        h += (h << 5) + (catchall ? 1231 : 1237);
        h += (h << 5) + qualifications.hashCode();
        h += (h << 5) + attributes.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code PlatformItemConfig} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PlatformItemConfig{"
            + "name=" + name
            + ", type=" + type
            + ", idPath=" + idPath
            + ", idPrefix=" + idPrefix
            + ", labelPath=" + labelPath
            + ", catchall=" + catchall
            + ", qualifications=" + qualifications
            + ", attributes=" + attributes
            + "}";
    }

    /**
     * Creates a builder for {@link PlatformItemConfig PlatformItemConfig}.
     * @return A new PlatformItemConfig builder
     */
    public static PlatformItemConfigBuilder builder() {
        return new PlatformItemConfigBuilder();
    }

    private static <T> T requireNonNull(T obj, String prop) {
        if (obj == null) {
            throw new NullPointerException(prop);
        }
        return obj;
    }

    /**
     * Duplicate qualification maps, matched by Map.equals, and duplicate attribute configs
     * collapse to one, keeping first-occurrence order.
     */
    private static <T> Set<T> immutableSet(List<T> list) {
        switch(list.size()) {
            case 0: return Collections.emptySet();
            case 1: return Collections.singleton(list.get(0));
            default: return Collections.unmodifiableSet(new LinkedHashSet<T>(list));
        }
    }

    /**
     * Builds instances of type {@link PlatformItemConfig PlatformItemConfig}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code PlatformItemConfigBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class PlatformItemConfigBuilder {
        /**
         * Bits 1, 2, 4, 8, 16 and 32 mark name, type, idPath, idPrefix, labelPath and catchall
         * unset. 63 means all six are unset.
         */
        private long requiredBits;

        private @Nullable String name;
        private @Nullable ItemType type;
        private @Nullable String idPath;
        private @Nullable String idPrefix;
        private @Nullable String labelPath;
        /**
         * Required even though primitive: setCatchall must be called even for false.
         */
        private boolean catchall;
        private List<Map<String, Object>> qualifications;
        /**
         * There is no setter that replaces these. addAttributes only appends.
         */
        private List<PlatformItemAttributeConfig> attributes;

        private PlatformItemConfigBuilder() {
            this.requiredBits = 63L;
            this.qualifications = new ArrayList<Map<String, Object>>();
            this.attributes = new ArrayList<PlatformItemAttributeConfig>();
        }

        /**
         * Initializes the value for the {@link PlatformItemConfig#getName() name} attribute.
         * @param name The value for name 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemConfigBuilder setName(String name) {
            this.name = requireNonNull(name, "name");
            this.requiredBits &= ~1L;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemConfig#getType() type} attribute.
         * @param type The value for type 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemConfigBuilder setType(ItemType type) {
            this.type = requireNonNull(type, "type");
            this.requiredBits &= ~2L;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemConfig#getIdPath() idPath} attribute.
         * @param idPath The value for idPath 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemConfigBuilder setIdPath(String idPath) {
            this.idPath = requireNonNull(idPath, "idPath");
            this.requiredBits &= ~4L;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemConfig#getIdPrefix() idPrefix} attribute.
         * @param idPrefix The value for idPrefix 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemConfigBuilder setIdPrefix(String idPrefix) {
            this.idPrefix = requireNonNull(idPrefix, "idPrefix");
            this.requiredBits &= ~8L;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemConfig#getLabelPath() labelPath} attribute.
         * @param labelPath The value for labelPath 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemConfigBuilder setLabelPath(String labelPath) {
            this.labelPath = requireNonNull(labelPath, "labelPath");
            this.requiredBits &= ~16L;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemConfig#isCatchall() catchall} attribute.
         * @param catchall The value for catchall 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemConfigBuilder setCatchall(boolean catchall) {
            this.catchall = catchall;
            this.requiredBits &= ~32L;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemConfig#getQualifications() qualifications} attribute.
         * <p><em>If not replacing existing elements, use {@link #addQualifications(Iterable) addQualifications} instead.</em>
         * @param elements The elements for qualifications
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemConfigBuilder setQualifications(Iterable<? extends Map<String, Object>> elements) {
            // Replaces all earlier qualifications before adding the new ones.
            this.qualifications.clear();
            return addQualifications(elements);
        }

        /**
         * Adds elements to {@link PlatformItemConfig#getQualifications() qualifications} set.
         * @param elements An iterable of qualifications elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemConfigBuilder addQualifications(Iterable<? extends Map<String, Object>> elements) {
            // A null map throws after the earlier elements were already added.
            for (Map<String, Object> element : elements) {
                this.qualifications.add(requireNonNull(element, "qualifications element"));
            }
            return this;
        }

        /**
         * Adds elements to {@link AttributeConfigs#attributeConfigs() attributes} set.
         * @param elements An iterable of attributes elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemConfigBuilder addAttributeConfigs(Iterable<? extends PlatformItemAttributeConfig> elements) {
            // A null element throws after the earlier elements were already added.
            for (PlatformItemAttributeConfig element : elements) {
                this.attributes.add(requireNonNull(element, "attributes element"));
            }
            return this;
        }

        /**
         * Builds a new {@link PlatformItemConfig PlatformItemConfig}.
         * @return An immutable instance of PlatformItemConfig
         * @throws IllegalStateException if any required attributes are missing
         */
        public PlatformItemConfig build() {
            // Fails while any of the six required attributes is unset. qualifications and
            // attributes may be empty.
            if (this.requiredBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new PlatformItemConfig(
                null,
                this.name,
                this.type,
                this.idPath,
                this.idPrefix,
                this.labelPath,
                this.catchall,
                immutableSet(this.qualifications),
                immutableSet(this.attributes));
        }

        /**
         * Names unset attributes in bit order. For example, requiredBits 33 yields [name,
         * catchall].
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((requiredBits & 1L) != 0) attributes.add("name");
            if ((requiredBits & 2L) != 0) attributes.add("type");
            if ((requiredBits & 4L) != 0) attributes.add("idPath");
            if ((requiredBits & 8L) != 0) attributes.add("idPrefix");
            if ((requiredBits & 16L) != 0) attributes.add("labelPath");
            if ((requiredBits & 32L) != 0) attributes.add("catchall");
            return "Cannot build PlatformItemConfig, some of required attributes are not set " + attributes;
        }
    }
}
