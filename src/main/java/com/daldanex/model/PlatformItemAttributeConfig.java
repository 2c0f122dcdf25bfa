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

import com.daldanex.config2.ValueConverter;

/**
 * Immutable attribute configuration. The derived maps and the derived flag are computed once, in
 * the constructor, and then kept in final fields.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class PlatformItemAttributeConfig extends PlatformItemAttributeConfigBase {
    /**
     * Set only while the constructor runs. The overridden derived getters read it to reach the
     * cycle-checking holder, and read the final fields once it is cleared back to null.
     */
    private transient volatile DerivedAttributeConfigValues derivedHolder;

    // Computes the derived attributes once during construction and detects initializer cycles
    private final class DerivedAttributeConfigValues {
        // Initialization state flags: 0 - not computed, -1 - in progress, 1 - computed
        private int valuesState;
        private int actionsState;
        private int derivedState;

        // Derivable Fields
        private Map<Object, PlatformItemAttributeValue> valuesByOrigin;

        /**
         * Runs the base computation at most once. The base reads getValues(), so the values field
         * must be assigned before this is first called.
         */
        Map<Object, PlatformItemAttributeValue> getValuesByOrigin() {
            if (valuesState == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (valuesState == 0) {
                valuesState = -1;
                this.valuesByOrigin = requireNonNull(PlatformItemAttributeConfig.super.getValuesByOrigin(), "valuesByOrigin");
                valuesState = 1;
            }
            return valuesByOrigin;
        }

        private Map<String, PlatformItemAttributeAction> actionsByName;

        /**
         * Same one-time, cycle-checked computation as getValuesByOrigin. The base reads
         * getActions(), so the actions field must already be set.
         */
        Map<String, PlatformItemAttributeAction> getActionsByName() {
            if (actionsState == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (actionsState == 0) {
                actionsState = -1;
                this.actionsByName = requireNonNull(PlatformItemAttributeConfig.super.getActionsByName(), "actionsByName");
                actionsState = 1;
            }
            return actionsByName;
        }

        private boolean derivedValue;

        /**
         * The base reads getSource(), so the source field must be assigned before this runs.
         */
        boolean isDerived() {
            if (derivedState == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (derivedState == 0) {
                derivedState = -1;
                this.derivedValue = PlatformItemAttributeConfig.super.isDerived();
                derivedState = 1;
            }
            return derivedValue;
        }

        /**
         * Lists every attribute still marked in progress. For example, a cycle hit while computing
         * valuesByOrigin yields "...form cycle[valuesByOrigin]".
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (valuesState == -1) {
                attributes.add("valuesByOrigin");
            }
            if (actionsState == -1) {
                attributes.add("actionsByName");
            }
            if (derivedState == -1) {
                attributes.add("derived");
            }
            return "Cannot build PlatformItemAttributeConfig, attribute initializers form cycle" + attributes;
        }
    }



    /**
     * @return The value of the {@code attribute} attribute
     */
    public ItemAttribute getAttribute() {
        return attribute;
    }

    /**
     * @return The value of the {@code path} attribute
     */
    @Nullable
    public String getPath() {
        return path;
    }

    /**
     * @return The value of the {@code pathAlternative} attribute
     */
    @Nullable
    public String getPathAlternative() {
        return pathAlternative;
    }

    /**
     * @return The value of the {@code paths} attribute
     */
    @Nullable
    public List<String> getPaths() {
        return paths;
    }

    /**
     * @return The value of the {@code pathsAlternative} attribute
     */
    @Nullable
    public List<String> getPathsAlternative() {
        return pathsAlternative;
    }

    /**
     * @return The value of the {@code source} attribute
     */
    @Override
    @Nullable
    public PlatformItemAttributeSource getSource() {
        return source;
    }

    /**
     * @return The default attribute configuration
     */
    @Nullable
    public PlatformItemAttributeConfig getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * Specifies if attribute is optional.
     * @return The value of the {@code optional} attribute
     */
    public boolean isOptional() {
        return optional;
    }

    /**
     * @return The value of the {@code converter} attribute
     */
    public ValueConverter getConverter() {
        return converter;
    }

    /**
     * @return The value of the {@code values} attribute
     */
    @Override
    public Set<PlatformItemAttributeValue> getValues() {
        return values;
    }

    /**
     * Contains values mapped by their origin
     */
    private final Map<Object, PlatformItemAttributeValue> valuesByOrigin;

    /**
     * The holder is non-null only inside the constructor. Afterwards this returns the cached map
     * without recomputing it.
     */
    @Override
    public Map<Object, PlatformItemAttributeValue> getValuesByOrigin() {
        DerivedAttributeConfigValues h = derivedHolder;
        return h != null ? h.getValuesByOrigin() : valuesByOrigin;
    }

    /**
     * @return The value of the {@code actions} attribute
     */
    @Override
    public Set<PlatformItemAttributeAction> getActions() {
        return actions;
    }

    /**
     * Same delegation as getValuesByOrigin: the holder is used during construction and the cached
     * field afterwards.
     */
    @Override
    public Map<String, PlatformItemAttributeAction> getActionsByName() {
        DerivedAttributeConfigValues h = derivedHolder;
        return h != null ? h.getActionsByName() : actionsByName;
    }

    /**
     * Contains actions mapped by their name
     */
    private final Map<String, PlatformItemAttributeAction> actionsByName;

    /**
     * Same delegation as getValuesByOrigin. After construction this returns the flag cached from
     * getSource() != null.
     */
    @Override
    public boolean isDerived() {
        DerivedAttributeConfigValues h = derivedHolder;
        return h != null ? h.isDerived() : derived;
    }

    /**
     * @return The value of the {@code derived} attribute
     */
    private final boolean derived;

    /**
     * Takes already-checked, already-copied values from the builder. The collection arguments are
     * stored as given.
     */
    private PlatformItemAttributeConfig(
            PlatformItemAttributeConfig instance,
            ItemAttribute attribute,
            @Nullable String path,
            @Nullable String pathAlternative,
            @Nullable List<String> paths,
            @Nullable List<String> pathsAlternative,
            @Nullable PlatformItemAttributeSource source,
            @Nullable PlatformItemAttributeConfig defaultConfig,
            boolean optional,
            ValueConverter converter,
            Set<PlatformItemAttributeValue> values,
            Set<PlatformItemAttributeAction> actions) {
        this.attribute = attribute;
        this.path = path;
        this.pathAlternative = pathAlternative;
        this.paths = paths;
        this.pathsAlternative = pathsAlternative;
        this.source = source;
        this.defaultConfig = defaultConfig;
        this.optional = optional;
        this.converter = converter;
        this.values = values;
        this.actions = actions;
        // Order matters here. Every plain field is assigned above because the base derivations
        // call getValues(), getActions() and getSource().
        this.derivedHolder = new DerivedAttributeConfigValues();
        this.valuesByOrigin = derivedHolder.getValuesByOrigin();
        this.actionsByName = derivedHolder.getActionsByName();
        this.derived = derivedHolder.isDerived();
        // Clearing the holder switches the derived getters over to the final fields for the rest
        // of the object's life.
        this.derivedHolder = null;
    }
    /**
     * Nullable fields stay null when the builder never set them. The other fields are non-null
     * because the builder requires them.
     */
    private final ItemAttribute attribute;
    @Nullable
    private final String path;
    @Nullable
    private final String pathAlternative;
    @Nullable
    private final List<String> paths;
    @Nullable
    private final List<String> pathsAlternative;
    @Nullable
    private final PlatformItemAttributeSource source;
    @Nullable
    private final PlatformItemAttributeConfig defaultConfig;
    /**
     * Specifies if attribute is optional.
     */
    private final boolean optional;
    private final ValueConverter converter;
    private final Set<PlatformItemAttributeValue> values;
    private final Set<PlatformItemAttributeAction> actions;

    /**
     * This instance is equal to all instances of {@code PlatformItemAttributeConfig} that have equal attribute values.
     * @return {@code true} if {@code this} has attributes equal to the attributes
     * @param another an object to compare
     */
    @Override
    public boolean equals(@Nullable Object another) {
        // valuesByOrigin, actionsByName and derived are left out of the comparison. They follow
        // from values, actions and source, which are compared.
        if (this == another) return true;
        // A null argument fails the instanceof test and returns false.
        return another instanceof PlatformItemAttributeConfig
                && fieldsEqual(this, (PlatformItemAttributeConfig) another);
    }

    /**
     * The non-null fields are compared directly and the nullable ones through objectsEqual.
     * defaultConfig is compared through its own equals, so nested defaults are compared
     * recursively.
     */
    private boolean fieldsEqual(PlatformItemAttributeConfig a, PlatformItemAttributeConfig b) {
        return a.attribute.equals(b.attribute)
            && objectsEqual(a.path, b.path)
            && objectsEqual(a.pathAlternative, b.pathAlternative)
            && objectsEqual(a.paths, b.paths)
            && objectsEqual(a.pathsAlternative, b.pathsAlternative)
            && objectsEqual(a.source, b.source)
            && objectsEqual(a.defaultConfig, b.defaultConfig)
            && a.optional == b.optional
            && a.converter.equals(b.converter)
            && a.values.equals(b.values)
            && a.actions.equals(b.actions);
    }

    /**
     * Computes a hash code from attributes: {@code attribute}, {@code path},
     * {@code pathAlternative}, {@code paths}, {@code pathsAlternative}, {@code source},
     * {@code defaultConfig}, {@code optional}, {@code converter}, {@code values}, {@code actions}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Each step computes h = 33 * h + x, with int overflow wrapping. For example, the first
        // step gives 5381 * 33 + attribute.hashCode() = 177573 + attribute.hashCode().
        int h = 5381;
        h += (h << 5) + attribute.hashCode();
        h += (h << 5) + hashOf(path);
        h += (h << 5) + hashOf(pathAlternative);
        h += (h << 5) + hashOf(paths);
        h += (h << 5) + hashOf(pathsAlternative);
        h += (h << 5) + hashOf(source);
        h += (h << 5) + hashOf(defaultConfig);
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        h += (h << 5) + (optional ? 1231 : 1237);
        h += (h << 5) + converter.hashCode();
        h += (h << 5) + values.hashCode();
        h += (h << 5) + actions.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code PlatformItemAttributeConfig} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // A non-null defaultConfig is printed through its own toString, so nested defaults appear
        // inline.
        return "PlatformItemAttributeConfig{"
            + "attribute=" + attribute
            + ", path=" + path
            + ", pathAlternative=" + pathAlternative
            + ", paths=" + paths
            + ", pathsAlternative=" + pathsAlternative
            + ", source=" + source
            + ", defaultConfig=" + defaultConfig
            + ", optional=" + optional
            + ", converter=" + converter
            + ", values=" + values
            + ", actions=" + actions
            + "}";
    }

    /**
     * Creates a builder for {@link PlatformItemAttributeConfig PlatformItemAttributeConfig}.
     * @return A new PlatformItemAttributeConfig builder
     */
    public static PlatformItemAttributeConfigBuilder builder() {
        return new PlatformItemAttributeConfigBuilder();
    }

    /**
     * Throws with the property name as the message, so the failing field is identified.
     */
    private static <T> T requireNonNull(T obj, String prop) {
        if (obj == null) {
            throw new NullPointerException(prop);
        }
        return obj;
    }

    /**
     * Null contributes 0 to the hash, matching objectsEqual, which treats two nulls as equal.
     */
    private static int hashOf(@Nullable Object o) {
        return o != null ? o.hashCode() : 0;
    }

    private static boolean objectsEqual(@Nullable Object o1, @Nullable Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * Sizes 0 and 1 return fixed immutable lists. With clone set, larger lists are copied, so
     * later builder changes cannot reach the built value. Without clone, the given list itself is
     * trimmed and wrapped.
     */
    private static <T> List<T> immutableList(boolean clone, List<T> list) {
        switch(list.size()) {
        case 0: return Collections.emptyList();
        case 1: return Collections.singletonList(list.get(0));
        default:
            if (clone) {
                return Collections.unmodifiableList(new ArrayList<T>(list));
            } else {
                if (list instanceof ArrayList<?>) {
                    ((ArrayList<?>) list).trimToSize();
                }
                return Collections.unmodifiableList(list);
            }
        }
    }

    /**
     * Removes duplicates by equals and keeps first-occurrence order. For example, [a, b, a]
     * becomes {a, b}.
     */
    private static <T> Set<T> immutableSet(List<T> list) {
        switch(list.size()) {
            case 0: return Collections.emptySet();
            case 1: return Collections.singleton(list.get(0));
            default: return Collections.unmodifiableSet(new LinkedHashSet<T>(list));
        }
    }

    /**
     * Builds instances of type {@link PlatformItemAttributeConfig PlatformItemAttributeConfig}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code PlatformItemAttributeConfigBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class PlatformItemAttributeConfigBuilder {
        /**
         * Bit 1 marks attribute unset, bit 2 optional and bit 4 converter. Starting at 7 means all
         * three must be set.
         */
        private long requiredBits;

        private @Nullable ItemAttribute attribute;
        private @Nullable String path;
        private @Nullable String pathAlternative;
        /**
         * Null means paths was never set, which is kept distinct from an empty list through
         * build().
         */
        private @Nullable List<String> paths = null;
        private @Nullable List<String> pathsAlternative = null;
        private @Nullable PlatformItemAttributeSource source;
        private @Nullable PlatformItemAttributeConfig defaultConfig;
        /**
         * A primitive field, but still required: setOptional must be called even to choose false.
         */
        private boolean optional;
        private @Nullable ValueConverter converter;
        private List<PlatformItemAttributeValue> values;
        private List<PlatformItemAttributeAction> actions;

        private PlatformItemAttributeConfigBuilder() {
            this.requiredBits = 7L;
            this.values = new ArrayList<PlatformItemAttributeValue>();
            this.actions = new ArrayList<PlatformItemAttributeAction>();
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeConfig#getAttribute() attribute} attribute.
         * @param attribute The value for attribute 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder setAttribute(ItemAttribute attribute) {
            // A null argument throws before the bit is cleared, so a failed call does not count as
            // set.
            this.attribute = requireNonNull(attribute, "attribute");
            this.requiredBits &= ~1L;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeConfig#getPathAlternative() pathAlternative} attribute.
         * @param pathAlternative The value for pathAlternative 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder setPathAlternative(@Nullable String pathAlternative) {
            this.pathAlternative = pathAlternative;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeConfig#getPath() path} attribute.
         * @param path The value for path 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder setPath(@Nullable String path) {
            this.path = path;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeConfig#getPaths() paths} attribute.
         * <p><em>If not replacing existing elements, use {@link #addPaths(Iterable) addPaths} instead.</em>
         * @param paths The elements for paths
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder setPaths(@Nullable Iterable<String> paths) {
            // Passing null resets paths to unset. A non-null argument replaces any earlier
            // elements.
            if (paths == null) {
                this.paths = null;
                return this;
            }
            this.paths = new ArrayList<String>();
            return addPaths(paths);
        }

        /**
         * Adds elements to {@link PlatformItemAttributeConfig#getPaths() paths} list.
         * @param elements An iterable of paths elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder addPaths(Iterable<String> elements) {
            // Creates the list on first use. A null element throws after the elements before it
            // were already added.
            requireNonNull(elements, "paths element");
            if (this.paths == null) {
                this.paths = new ArrayList<String>();
            }
            for (String element : elements) {
                this.paths.add(requireNonNull(element, "paths element"));
            }
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeConfig#getPathsAlternative() pathsAlternative} attribute.
         * <p><em>If not replacing existing elements, use {@link #addPathsAlternative(Iterable) addPathsAlternative} instead.</em>
         * @param pathsAlternative The elements for pathsAlternative
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder setPathsAlternative(@Nullable Iterable<String> pathsAlternative) {
            // Passing null resets pathsAlternative to unset. A non-null argument replaces any
            // earlier elements.
            if (pathsAlternative == null) {
                this.pathsAlternative = null;
                return this;
            }
            this.pathsAlternative = new ArrayList<String>();
            return addPathsAlternative(pathsAlternative);
        }

        /**
         * Adds elements to {@link PlatformItemAttributeConfig#getPathsAlternative() pathsAlternative} list.
         * @param elements An iterable of pathsAlternative elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder addPathsAlternative(Iterable<String> elements) {
            // Creates the list on first use. A null element throws after the elements before it
            // were already added.
            requireNonNull(elements, "pathsAlternative element");
            if (this.pathsAlternative == null) {
                this.pathsAlternative = new ArrayList<String>();
            }
            for (String element : elements) {
                this.pathsAlternative.add(requireNonNull(element, "pathsAlternative element"));
            }
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeConfig#getSource() source} attribute.
         * @param source The value for source 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder setSource(@Nullable PlatformItemAttributeSource source) {
            this.source = source;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeConfig#getDefaultConfig() defaultConfig} attribute.
         * @param defaultConfig The value for defaultConfig 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder setDefaultConfig(@Nullable PlatformItemAttributeConfig defaultConfig) {
            this.defaultConfig = defaultConfig;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeConfig#isOptional() optional} attribute.
         * @param optional The value for optional 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder setOptional(boolean optional) {
            this.optional = optional;
            // Clears bit 2, so this required flag counts as set for either true or false.
            this.requiredBits &= ~2L;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeConfig#getConverter() converter} attribute.
         * @param converter The value for converter 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder setConverter(ValueConverter converter) {
            this.converter = requireNonNull(converter, "converter");
            this.requiredBits &= ~4L;
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeConfig#getValues() values} attribute.
         * <p><em>If not replacing existing elements, use {@link #addAllValues(Iterable) addAllValues} instead.</em>
         * @param elements The elements for values
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder setValues(Iterable<? extends PlatformItemAttributeValue> elements) {
            // Replaces all earlier values. Duplicates are kept in the builder list and removed
            // only at build time.
            this.values.clear();
            return addAllValues(elements);
        }

        /**
         * Adds elements to {@link PlatformItemAttributeConfig#getValues() values} set.
         * @param elements An iterable of values elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder addAllValues(Iterable<? extends PlatformItemAttributeValue> elements) {
            for (PlatformItemAttributeValue element : elements) {
                this.values.add(requireNonNull(element, "values element"));
            }
            return this;
        }

        /**
         * Initializes the value for the {@link PlatformItemAttributeConfig#getActions() actions} attribute.
         * <p><em>If not replacing existing elements, use {@link #addAllActions(Iterable) addAllActions} instead.</em>
         * @param elements The elements for actions
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder setActions(Iterable<? extends PlatformItemAttributeAction> elements) {
            // Replaces all earlier actions. Duplicates are removed only at build time.
            this.actions.clear();
            return addAllActions(elements);
        }

        /**
         * Adds elements to {@link PlatformItemAttributeConfig#getActions() actions} set.
         * @param elements An iterable of actions elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final PlatformItemAttributeConfigBuilder addAllActions(Iterable<? extends PlatformItemAttributeAction> elements) {
            for (PlatformItemAttributeAction element : elements) {
                this.actions.add(requireNonNull(element, "actions element"));
            }
            return this;
        }

        /**
         * Builds a new {@link PlatformItemAttributeConfig PlatformItemAttributeConfig}.
         * @return An immutable instance of PlatformItemAttributeConfig
         * @throws IllegalStateException if any required attributes are missing
         */
        public PlatformItemAttributeConfig build() {
            // Fails while any of attribute, optional or converter is unset. Nothing else is
            // checked.
            if (this.requiredBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new PlatformItemAttributeConfig(
                null,
                this.attribute,
                this.path,
                this.pathAlternative,
                this.paths == null ? null : immutableList(true, this.paths),
                this.pathsAlternative == null ? null : immutableList(true, this.pathsAlternative),
                this.source,
                this.defaultConfig,
                this.optional,
                this.converter,
                immutableSet(this.values),
                immutableSet(this.actions));
        }

        /**
         * Names each unset required attribute in bit order. For example, requiredBits 5 yields
         * [attribute, converter].
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((requiredBits & 1L) != 0) attributes.add("attribute");
            if ((requiredBits & 2L) != 0) attributes.add("optional");
            if ((requiredBits & 4L) != 0) attributes.add("converter");
            return "Cannot build PlatformItemAttributeConfig, some of required attributes are not set " + attributes;
        }
    }
}
