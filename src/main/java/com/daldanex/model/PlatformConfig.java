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
 * Immutable config of a hub type and a set of item configs. The two lookups derived from those are
 * computed once, in the constructor.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressWarnings("all")
public final class PlatformConfig extends AbstractPlatformConfig {

    private final HubType type;
    private final Set<PlatformItemConfig> itemConfigs;

    /**
     * Non-null only while the constructor runs. It is set to null at the end of construction,
     * after which the getters read the final fields. Volatile makes that null write visible to
     * other threads.
     */
    private volatile transient LazyInitializers lazyInitializers = new LazyInitializers();
    private final Map<String, PlatformItemConfig> itemConfigsByName;
    private final PlatformItemConfig excludedItemConfig;

    private PlatformConfig(
            PlatformConfig instance,
            HubType type,
            Set<PlatformItemConfig> itemConfigs)
    {
        // type and itemConfigs must be assigned before the derived lookups run, because the
        // superclass derivations read getItemConfigs().
        this.type = type;
        this.itemConfigs = itemConfigs;
        this.itemConfigsByName = lazyInitializers.getItemConfigsByName();
        this.excludedItemConfig = lazyInitializers.getExcludedItemConfig();
        // From here on, the getters return the stored fields instead of going through the
        // initializer.
        lazyInitializers = null;
    }

    /**
     * @return The value of the {@code type} attribute
     */
    public HubType getType()
    {
        return type;
    }

    /**
     * @return The value of the {@code itemConfigs} attribute
     */
    @Override
    public Set<PlatformItemConfig> getItemConfigs()
    {
        return itemConfigs;
    }

    /**
     * Marked as auxiliary. The map of item configs where key is an item name.
     * @return The value of the {@code itemConfigsByName} attribute
     */
    @Override
    public Map<String, PlatformItemConfig> getItemConfigsByName()
    {
        // lazy is non-null only when a derivation calls this getter during construction. In that
        // case the value is computed or reused through the initializer rather than read from a
        // field not yet assigned.
        LazyInitializers lazy = this.lazyInitializers;
        if (lazy != null) return lazy.getItemConfigsByName();
        return itemConfigsByName;
    }

    /**
     * Marked as auxiliary. The config of the excluded item (which is hard-coded).
     * @return The value of the {@code excludedItemConfig} attribute
     */
    @Override
    public PlatformItemConfig getExcludedItemConfig()
    {
        LazyInitializers lazy = this.lazyInitializers;
        if (lazy != null) return lazy.getExcludedItemConfig();
        return excludedItemConfig;
    }

    /**
     * This instance is equal to all instances of {@code PlatformConfig} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another)
    {
        if (this == another) return true;
        return another instanceof PlatformConfig
                && equalTo((PlatformConfig) another);
    }

    /**
     * itemConfigsByName and excludedItemConfig are left out of equals and hashCode because they
     * follow entirely from itemConfigs.
     */
    private boolean equalTo(PlatformConfig another)
    {
        return type.equals(another.type)
                && itemConfigs.equals(another.itemConfigs);
    }

    /**
     * Computes a hash code from attributes: {@code type}, {@code itemConfigs}.
     * @return hashCode value
     */
    @Override
    public int hashCode()
    {
        int h = 5381;
        h += (h << 5) + type.hashCode();
        h += (h << 5) + itemConfigs.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code PlatformConfig} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString()
    {
        return "PlatformConfig{"
                + "type=" + type
                + ", itemConfigs=" + itemConfigs
                + "}";
    }

    /**
     * Creates a new builder to build {@link PlatformConfig}.
     * @return A new PlatformConfig builder
     */
    public static PlatformConfigBuilder builder()
    {
        return new PlatformConfigBuilder();
    }

    @NotThreadSafe
    public static final class PlatformConfigBuilder
    {
        private static final long INIT_BIT_TYPE = 0x1L;
        /**
         * Only type is required. itemConfigs may be left empty.
         */
        private long initBits = 0x1L;

        private @Nullable HubType type;
        private List<PlatformItemConfig> itemConfigs = new ArrayList<PlatformItemConfig>();

        private PlatformConfigBuilder() { }
        /**
         * Initializes the value for the {@link PlatformConfig#getType() type} attribute.
         * <p><em>This attribute is required, and thus needs to be initialized.
         * It is not an optional attribute</em>
         * @param type The value for type
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformConfigBuilder setType(HubType type)
        {
            this.type = requireNonNull(type, "type");
            initBits &= ~INIT_BIT_TYPE;
            return this;
        }

        /**
         * Sets or replaces all items in <em>itemConfigs</em> collection.
         * @param itemConfigs The elements for itemConfigs
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformConfigBuilder setItemConfigs(Iterable<? extends PlatformItemConfig> itemConfigs)
        {
            // The list is cleared first. If a later element is null, the elements added before it
            // stay in the builder.
            this.itemConfigs.clear();
            return addItemConfigs(itemConfigs);
        }

        /**
         * Adds elements to <em>itemConfigs</em> collection.
         * @param itemConfigs The elements to add to itemConfigs collection
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformConfigBuilder addItemConfigs(Iterable<? extends PlatformItemConfig> itemConfigs)
        {
            for (PlatformItemConfig element : itemConfigs) {
                this.itemConfigs.add(requireNonNull(element, "itemConfigs element"));
            }
            return this;
        }

        /**
         * Builds a new {@link PlatformConfig PlatformConfig}.
         * @return An immutable instance of PlatformConfig
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public PlatformConfig build()
        {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            // copyToSet drops duplicates by equals and keeps the order of first occurrence.
            return new PlatformConfig(null,
                    type,
                    copyToSet(itemConfigs));
        }

        private String formatRequiredAttributesMessage()
        {
            List<String> attributes = new ArrayList<String>();
            if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
            return "Cannot build PlatformConfig, some of required attributes are not set " + attributes;
        }
    }

    private static <T> T requireNonNull(@Nullable T obj, String attributeName)
    {
        if (obj == null) {
            throw new NullPointerException(attributeName);
        }
        return obj;
    }

    /**
     * Lists of zero or one element use the shared immutable sets. Larger lists keep insertion
     * order and drop duplicates, so [a, b, a] gives [a, b].
     */
    private static <T> Set<T> copyToSet(List<T> list) {
        switch (list.size()) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.<T>singleton(list.get(0));
            default:
                Set<T> set = new LinkedHashSet<T>(list.size());
                set.addAll(list);
                return Collections.unmodifiableSet(set);
        }
    }

    private final class LazyInitializers
    {
        private Map<String, PlatformItemConfig> itemConfigsByName;
        private int itemConfigsByNameState;
        private PlatformItemConfig excludedItemConfig;
        private int excludedItemConfigState;

        Map<String, PlatformItemConfig> getItemConfigsByName()
        {
            // State 0 means not computed, -1 means in progress, and 1 means done. Seeing -1 on
            // entry means the derivation re-entered itself, directly or through the other derived
            // getter. That is reported as a cycle instead of recursing without end.
            if (itemConfigsByNameState == -1) {
                throw new IllegalStateException(formatCycleMessage());
            }
            if (itemConfigsByNameState == 0) {
                itemConfigsByNameState = -1;
                this.itemConfigsByName = requireNonNull(PlatformConfig.super.getItemConfigsByName(), "itemConfigsByName");
                itemConfigsByNameState = 1;
            }
            return itemConfigsByName;
        }

        PlatformItemConfig getExcludedItemConfig()
        {
            if (excludedItemConfigState == -1) {
                throw new IllegalStateException(formatCycleMessage());
            }
            if (excludedItemConfigState == 0) {
                excludedItemConfigState = -1;
                // The superclass returns null when no item is named "excluded". Construction then
                // fails with NullPointerException "excludedItemConfig", so a config without such
                // an item cannot be built.
                this.excludedItemConfig = requireNonNull(PlatformConfig.super.getExcludedItemConfig(), "excludedItemConfig");
                excludedItemConfigState = 1;
            }
            return excludedItemConfig;
        }

        private String formatCycleMessage()
        {
            List<String> attributes = new ArrayList<String>();
            if (itemConfigsByNameState == -1) attributes.add("itemConfigsByName");
            if (excludedItemConfigState == -1) attributes.add("excludedItemConfig");
            return "Cannot build PlatformConfig, attribute initializers form cycle" + attributes;
        }
    }
}
