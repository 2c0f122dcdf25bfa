/*
 * Builds an immutable widget configuration from a required widget group plus ordered lists of
 * properties and chained-property bindings, and derives its root node and three lookup maps from
 * the superclass's methods. The builder can only be made as a GroupBuilder. build() checks that
 * the group is set, and the constructor copies the lists, then resolves each derived value once
 * through LazyAttributes before clearing it. While lazy is set, the derived getters route through
 * it, so a default that reads another derived value has it computed once, and a default that
 * reaches back to itself throws IllegalStateException.
 */
package com.daldanex.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
final class WidgetConfig extends WidgetProperties {

    private final WidgetGroup type;
    private final Translatable name;
    /**
     * Unmodifiable copies in insertion order; empty lists and duplicates are allowed, and the
     * builder rejects null elements.
     */
    private final List<WidgetProperty> properties;
    private final List<WidgetProperty.ChainedProperty> proxies;

    /**
     * The three maps are fixed at construction and left out of equals and hashCode, which compare
     * only the group, root node and lists.
     */
    private final Map<WidgetProperty, List<WidgetProperty.ChainedProperty<?>>> proxiesByProperty;
    private final Map<String, WidgetProperty> propertiesByName;
    private final Map<String, WidgetProperty.ChainedProperty> proxiesByName;

    private transient volatile LazyAttributes lazy = new LazyAttributes();

    private WidgetConfig(WidgetConfig.Builder builder) {
        // The group and both lists are set before any derived value is resolved, so superclass
        // methods that read group(), properties() or bindings() see the built values.
        this.type = builder.type;

        this.properties = unmodifiableCopy(true, builder.properties);
        this.proxies = unmodifiableCopy(true, builder.proxies);

        // Each derived value comes from the superclass, must be non-null, and is computed at most
        // once, even when another default asks for it first.
        this.name = lazy.getName();
        this.propertiesByName = lazy.getPropertiesByName();
        this.proxiesByProperty = lazy.getProxiesByProperty();
        this.proxiesByName = lazy.getProxiesByName();

        // Clearing lazy makes every derived getter return its final field from here on.
        this.lazy = null;
    }

    @Override
    public WidgetGroup group() {
        return type;
    }

    @Override
    public Translatable rootNode() {
        // Read once into a local, so the null check and the call cannot see two different values
        // of the volatile field.
        LazyAttributes lazy = this.lazy;
        return lazy != null ? lazy.getName() : name;
    }

    @Override
    public List<WidgetProperty> properties() {
        return properties;
    }

    @Override
    public List<WidgetProperty.ChainedProperty> bindings() {
        return proxies;
    }

    @Override
    Map<String, WidgetProperty> indexByName() {
        LazyAttributes lazy = this.lazy;
        return lazy != null ? lazy.getPropertiesByName() : propertiesByName;
    }

    @Override
    public Map<WidgetProperty, List<WidgetProperty.ChainedProperty<?>>> bindingsByProperty() {
        LazyAttributes lazy = this.lazy;
        return lazy != null ? lazy.getProxiesByProperty() : proxiesByProperty;
    }

    @Override
    Map<String, WidgetProperty.ChainedProperty> bindingsByName() {
        LazyAttributes lazy = this.lazy;
        return lazy != null ? lazy.getProxiesByName() : proxiesByName;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        return this == o
            || o instanceof WidgetConfig && isSameConfig((WidgetConfig) o);
    }

    private boolean isSameConfig(WidgetConfig that) {
        // Compares the group, the derived root node and both lists in order; the three maps are
        // left out.
        return this.type.equals(that.type)
            && this.name.equals(that.name)
            && this.properties.equals(that.properties)
            && this.proxies.equals(that.proxies);
    }

    @Override
    public int hashCode() {
        // Starts at 172192 + 5381 + the group's hash, then for each following field sets hash =
        // hash * 33 + fieldHash, wrapping on overflow.
        int hash = 172192;
        hash += 5381 + type.hashCode();
        hash += (hash << 5) + name.hashCode();
        hash += (hash << 5) + properties.hashCode();
        hash += (hash << 5) + proxies.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "WidgetConfig{"
            + "type=" + type
            + ", name=" + name
            + ", properties=" + properties
            + ", proxies=" + proxies
            + "}";
    }

    private static <T> T requireNonNull(T value, String name) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(name);
    }

    /**
     * Zero and one element map to the JDK's immutable lists; larger lists with clone set are
     * copied, so later builder adds do not show in the built config.
     */
    private static <T> List<T> unmodifiableCopy(boolean clone, List<T> values) {
        switch (values.size()) {
        case 0: return Collections.emptyList();
        case 1: return Collections.singletonList(values.get(0));
        default:
            if (clone) {
                return Collections.unmodifiableList(new ArrayList<>(values));
            }
            if (values instanceof ArrayList) {
                ((ArrayList<?>) values).trimToSize();
            }
            return Collections.unmodifiableList(values);
        }
    }

    @NotThreadSafe
    static class Builder {
        private @Nullable WidgetGroup type;
        /**
         * Bit 0x1 marks the required group as unset; group() clears it.
         */
        private long initBits = 0x1;

        private List<WidgetProperty> properties = new ArrayList<>();
        private List<WidgetProperty.ChainedProperty> proxies = new ArrayList<>();

        Builder() {
            // Only a GroupBuilder subclass may be created, which guarantees that the
            // (GroupBuilder) casts in the setters succeed.
            if (!(this instanceof GroupBuilder)) {
                throw new UnsupportedOperationException("Use: new WidgetConfig.Builder()");
            }
        }

        public final GroupBuilder group(WidgetGroup type) {
            this.type = requireNonNull(type, "type");
            initBits &= ~0x1;
            return (GroupBuilder) this;
        }

        public final GroupBuilder addProperty(WidgetProperty element) {
            this.properties.add(requireNonNull(element, "properties element"));
            return (GroupBuilder) this;
        }

        public final GroupBuilder addBinding(WidgetProperty.ChainedProperty element) {
            this.proxies.add(requireNonNull(element, "proxies element"));
            return (GroupBuilder) this;
        }

        public WidgetProperties build() {
            // Throws IllegalStateException naming type when group() was never called; properties
            // and bindings may stay empty.
            if (initBits != 0) {
                throw new IllegalStateException(missingAttributes());
            }
            return new WidgetConfig(this);
        }

        private String missingAttributes() {
            List<String> attrs = new ArrayList<>();
            if ((initBits & 0x1) != 0) {
                attrs.add("type");
            }
            return "Cannot build WidgetConfig, some of required attributes are not set " + attrs;
        }
    }

    // Computes derived attributes once during construction and detects initializer cycles.
    private final class LazyAttributes {

        /**
         * Cached through a three-state flag: uninitialized runs the superclass's rootNode() once;
         * initializing means a default asked for this value while it was being computed, which
         * throws; initialized returns the cached value.
         */
        Translatable getName() {
            if (nameState == STAGE_UNINITIALIZED) {
                nameState = STAGE_INITIALIZING;
                // A null result from the superclass throws NullPointerException with the message
                // name.
                name = requireNonNull(WidgetConfig.super.rootNode(), "name");
                nameState = STAGE_INITIALIZED;
            }
            else if (nameState == STAGE_INITIALIZING) throw new IllegalStateException(initializationError());
            return name;
        }
        private int nameState = STAGE_UNINITIALIZED;
        private Translatable name;

        Map<String, WidgetProperty> getPropertiesByName() {
            if (propertiesByNameState == STAGE_UNINITIALIZED) {
                propertiesByNameState = STAGE_INITIALIZING;
                propertiesByName = requireNonNull(WidgetConfig.super.indexByName(), "propertiesByName");
                propertiesByNameState = STAGE_INITIALIZED;
            }
            else if (propertiesByNameState == STAGE_INITIALIZING) throw new IllegalStateException(initializationError());
            return propertiesByName;
        }
        private int propertiesByNameState = STAGE_UNINITIALIZED;
        private Map<String, WidgetProperty> propertiesByName;

        Map<WidgetProperty, List<WidgetProperty.ChainedProperty<?>>> getProxiesByProperty() {
            if (proxiesByPropertyState == STAGE_UNINITIALIZED) {
                proxiesByPropertyState = STAGE_INITIALIZING;
                proxiesByProperty = requireNonNull(WidgetConfig.super.bindingsByProperty(), "proxiesByProperty");
                proxiesByPropertyState = STAGE_INITIALIZED;
            }
            else if (proxiesByPropertyState == STAGE_INITIALIZING) throw new IllegalStateException(initializationError());
            return proxiesByProperty;
        }
        private int proxiesByPropertyState = STAGE_UNINITIALIZED;
        private Map<WidgetProperty, List<WidgetProperty.ChainedProperty<?>>> proxiesByProperty;

        Map<String, WidgetProperty.ChainedProperty> getProxiesByName() {
            if (proxiesByNameState == STAGE_UNINITIALIZED) {
                proxiesByNameState = STAGE_INITIALIZING;
                proxiesByName = requireNonNull(WidgetConfig.super.bindingsByName(), "proxiesByName");
                proxiesByNameState = STAGE_INITIALIZED;
            }
            else if (proxiesByNameState == STAGE_INITIALIZING) throw new IllegalStateException(initializationError());
            return proxiesByName;
        }
        private int proxiesByNameState = STAGE_UNINITIALIZED;
        private Map<String, WidgetProperty.ChainedProperty> proxiesByName;

        /**
         * Uninitialized is 0, matching the int default, so each state field starts there.
         */
        private static final int STAGE_UNINITIALIZED = 0;
        private static final int STAGE_INITIALIZING = -1;
        private static final int STAGE_INITIALIZED = 1;

        /**
         * Lists every derived value still mid-computation, which is the chain that formed the
         * cycle.
         */
        private String initializationError() {
            List<String> attrs = new ArrayList<>();
            if (nameState == STAGE_INITIALIZING) attrs.add("name");
            if (propertiesByNameState == STAGE_INITIALIZING) attrs.add("propertiesByName");
            if (proxiesByPropertyState == STAGE_INITIALIZING) attrs.add("proxiesByProperty");
            if (proxiesByNameState == STAGE_INITIALIZING) attrs.add("proxiesByName");
            return "Cannot build WidgetConfig, attribute initializers form cycle" + attrs;
        }
    }
}
