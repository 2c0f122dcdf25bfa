/*
 * Holds one immutable widget property description whose value is a fixed, non-null default, and is
 * created through the nested builder. The builder tracks six required attributes, the value among
 * them, in a bit mask, and build() throws until each has been set. The constructor copies plain
 * values first. It then settles the hidden and bindable providers, id, description, hint, disabled
 * flag and value class, taking each from builder input or from the superclass defaults, via a
 * helper that catches recursive lookups. Once the helper is released at the end of the
 * constructor, every accessor returns a final field.
 */
package com.daldanex.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import com.daldanex.model.WidgetProperty.PropertyEvaluator;
import com.daldanex.model.WidgetProperty.ValueProperty;

@ParametersAreNonnullByDefault
@Immutable
final class Required<ValueType> extends WidgetProperty.ValueProperty<ValueType> {
    /**
     * Set only through setDefaultValue, which rejects null, and returned by getValue.
     */
    private final ValueType defaultValue;
    /**
     * A deduplicated copy of the builder's attribute list, in first-seen order.
     */
    private final Set<ItemAttribute<? extends ValueType>> bindableAttributes;
    private final WidgetProperty.PropertyEvaluator<java.lang.Boolean, ValueType> hiddenProvider;
    private final WidgetProperty.PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> bindableAttributesProvider;
    private final String id;

    private final String name;
    private final PropertyType type;
    private final WidgetGroup widgetType;
    private final Translatable label;
    private final Icon icon;
    @Nullable
    private final Translatable description;

    @Nullable
    private final Translatable hint;
    @Nullable
    private final PhotoSource helpText;
    private final List<Object> configValues;
    private final boolean disabled;
    private final Class<?> valueType;

    /**
     * Set to null as the constructor's last step. While it is non-null, the overridden accessors
     * delegate to it.
     */
    private transient volatile RequiredLazyAttributes lazyAttributes = new RequiredLazyAttributes();

    private Required(RequiredBuilder<ValueType> builder) {
        this.defaultValue = builder.defaultValue;
        this.bindableAttributes = toImmutableSet(builder.bindableAttributes);

        this.name = builder.name;
        this.type = builder.type;
        this.widgetType = builder.widgetType;
        this.label = builder.label;
        this.icon = builder.icon;
        this.helpText = builder.helpText;
        this.configValues = toImmutableList(true, builder.configValues);

        // Values passed to the builder are registered first, so the resolution below never
        // consults the superclass for them.
        if (builder.hiddenProvider != null) {
            this.lazyAttributes.setHiddenProvider(builder.hiddenProvider);
        }

        if (builder.bindableAttributesProvider != null) {
            this.lazyAttributes.setBindableAttributesProvider(builder.bindableAttributesProvider);
        }

        if (builder.id != null) {
            this.lazyAttributes.setId(builder.id);
        }

        // These three follow the builder's set bits. So setDescription(null) or setHint(null)
        // stores null, whereas never calling them takes the superclass value.
        if (builder.hasDescription()) {
            this.lazyAttributes.setDescription(builder.description);
        }

        if (builder.hasHint()) {
            this.lazyAttributes.setHint(builder.hint);
        }

        if (builder.hasDisabled()) {
            this.lazyAttributes.setDisabled(builder.disabled);
        }

        // The resolution order is fixed here, but a superclass default may request any other
        // attribute through this object's accessors, which resolve it on demand. A request that
        // comes back to an attribute already being computed throws IllegalStateException.
        this.hiddenProvider = this.lazyAttributes.getHiddenProvider();
        this.bindableAttributesProvider = this.lazyAttributes.getBindableAttributesProvider();
        this.id = this.lazyAttributes.getId();
        this.description = this.lazyAttributes.getDescription();
        this.hint = this.lazyAttributes.getHint();
        this.disabled = this.lazyAttributes.isDisabled();
        this.valueType = this.lazyAttributes.getValueType();

        // After this, the accessors no longer reach the superclass.
        this.lazyAttributes = null;
    }

    /**
     * Returns the value given to setDefaultValue; it is never null, since build requires it and
     * the setter rejects null.
     */
    @Override
    public ValueType getValue() {
        return this.defaultValue;
    }

    @Override
    Set<ItemAttribute<? extends ValueType>> getBindableSet() {
        return this.bindableAttributes;
    }

    @Override
    WidgetProperty.PropertyEvaluator<java.lang.Boolean, ValueType> getHiddenProvider() {
        // A single read of the volatile field, so the test and the use agree.
        final RequiredLazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getHiddenProvider() : this.hiddenProvider;
    }

    @Override
    WidgetProperty.PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> getBindableProvider() {
        final RequiredLazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getBindableAttributesProvider() : this.bindableAttributesProvider;
    }

    @Override
    public String getId() {
        final RequiredLazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getId() : this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public PropertyType getType() {
        return this.type;
    }

    @Override
    public WidgetGroup getWidgetType() {
        return this.widgetType;
    }

    @Override
    public Class<?> getValueClass() {
        final RequiredLazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getValueType() : this.valueType;

    }

    @Override
    public Translatable getLabel() {
        return this.label;
    }

    @Override
    public Icon getIcon() {
        return this.icon;
    }

    @Nullable
    @Override
    public Translatable getDescription() {
        final RequiredLazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getDescription() : this.description;
    }

    @Nullable
    @Override
    public Translatable getHint() {
        final RequiredLazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getHint() : this.hint;
    }

    @Nullable
    @Override
    public PhotoSource getPhotoSource() {
        return this.helpText;
    }

    /**
     * A read-only list copied from the builder's configValues; it may be empty.
     */
    @Override
    public List<Object> getOptions() {
        return this.configValues;
    }

    @Override
    public boolean isDisabled() {
        final RequiredLazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.isDisabled() : this.disabled;
    }



    /**
     * Starts with requiredBits at 0x3f, meaning all six required attributes are missing.
     */
    public static <ValueType> RequiredBuilder<ValueType> builder() {
        return new RequiredBuilder();
    }

    /**
     * A null argument yields a NullPointerException carrying argName as its message.
     */
    private static <T> T requireNonNullArgument(@Nullable final T object, final String argName) {
        if (object == null) {
             throw new NullPointerException(argName);
        }
        return object;
    }

    /**
     * The only caller passes true, so multi-element results are copies detached from the builder.
     * The false path would instead trim an ArrayList and wrap it directly.
     */
    private static <T> List<T> toImmutableList(boolean toImmutable, final List<T> options) {
        switch (options.size()) {
            case 0:     return Collections.emptyList();
            case 1:     return Collections.singletonList(options.get(0));
            default:
                if (toImmutable) {
                    return Collections.unmodifiableList(new ArrayList<T>(options));
                }
                if (options instanceof ArrayList) {
                    ((ArrayList)options).trimToSize();
                }
                return Collections.unmodifiableList(options);
        }
    }

    /**
     * Example: [x, y, x, z] gives the read-only set {x, y, z}, and an empty list gives the shared
     * empty set.
     */
    private static <T> Set<T> toImmutableSet(final List<T> options) {
        switch (options.size()) {
            case 0:     return Collections.emptySet();
            case 1:     return Collections.singleton(options.get(0));
            default:
                Set<T> immOptions = new LinkedHashSet<T>(options.size());
                immOptions.addAll(options);
                return Collections.unmodifiableSet(immOptions);
        }
    }

    /**
     * A mutable holder for use on one thread. Because the built object copies the lists, reusing
     * or changing the builder afterwards does not affect it.
     */
    @NotThreadSafe
    static final class RequiredBuilder<ValueType> {
        @Nullable private ValueType defaultValue;
        @Nullable private WidgetProperty.PropertyEvaluator<java.lang.Boolean, ValueType> hiddenProvider;
        @Nullable private WidgetProperty.PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> bindableAttributesProvider;
        @Nullable private String id;



        @Nullable
        private String name;
        @Nullable
        private PropertyType type;
        @Nullable
        private WidgetGroup widgetType;
        @Nullable
        private Translatable label;
        @Nullable
        private Icon icon;
        @Nullable
        private Translatable description;
        @Nullable
        private Translatable hint;
        @Nullable
        private PhotoSource helpText;
        private boolean disabled;

        private final List<ItemAttribute<? extends ValueType>> bindableAttributes;
        private final List<Object> configValues;
        /**
         * Bit 1 is description, 2 hint and 4 disabled. Each records that an optional value was
         * given, null included.
         */
        private long setBits;
        // one bit per required attribute that has not been set yet
        private long requiredBits = 0x3f;

        private RequiredBuilder() {
            this.bindableAttributes = new ArrayList();
            this.configValues = new ArrayList();
        }

        /**
         * Required: this setter clears bit 1. The other required setters clear name 2, type 4,
         * widgetType 8, label 16 and icon 32.
         */
        public final RequiredBuilder<ValueType> setDefaultValue(final ValueType options) {
            this.defaultValue = requireNonNullArgument(options, "defaultValue");
            this.requiredBits &= ~(1L);
            return this;
        }

        public final RequiredBuilder<ValueType> addBindableAttribute(final ItemAttribute<? extends ValueType> options) {
            this.bindableAttributes.add(requireNonNullArgument(options, "bindableAttributes element"));
            return this;
        }

        /**
         * Optional; when left null, the constructor asks the superclass for the hidden provider.
         */
        public final RequiredBuilder<ValueType> setHiddenWhen(final PropertyEvaluator<java.lang.Boolean, ValueType> options) {
            this.hiddenProvider = requireNonNullArgument(options, "hiddenProvider");
            return this;
        }

        /**
         * An optional evaluator, separate from the fixed attributes collected by
         * addBindableAttribute.
         */
        public final RequiredBuilder<ValueType> setBindableAttributes(final PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> options) {
            this.bindableAttributesProvider = requireNonNullArgument(options, "bindableAttributesProvider");
            return this;
        }

        public final RequiredBuilder<ValueType> setName(final String options) {
            this.name = requireNonNullArgument(options, "name");
            this.requiredBits &= ~2L;
            return this;
        }

        public final RequiredBuilder<ValueType> setType(final PropertyType options) {
            this.type = requireNonNullArgument(options, "type");
            this.requiredBits &= ~4L;
            return this;
        }

        public final RequiredBuilder<ValueType> setWidgetType(final WidgetGroup options) {
            this.widgetType = requireNonNullArgument(options, "widgetType");
            this.requiredBits &= ~8L;
            return this;
        }

        public final RequiredBuilder<ValueType> setLabel(final Translatable options) {
            this.label = requireNonNullArgument(options, "label");
            this.requiredBits &= ~16L;
            return this;
        }

        public final RequiredBuilder<ValueType> setIcon(final Icon options) {
            this.icon = requireNonNullArgument(options, "icon");
            this.requiredBits &= ~32L;
            return this;
        }

        public final RequiredBuilder<ValueType> setDescription(final @Nullable Translatable description) {
            this.description = description;
            this.setBits |= 1L;
            return this;
        }

        public final RequiredBuilder<ValueType> setHint(final @Nullable Translatable hint) {
            this.hint = hint;
            this.setBits |= 2L;
            return this;
        }

        /**
         * Clears first, so the result reflects only this iterable.
         */
        public final RequiredBuilder<ValueType> setConfigValues(final Iterable<? extends Object> options) {
            this.configValues.clear();
            return this.addConfigValues(options);
        }

        /**
         * A null element throws partway through, leaving the earlier elements in the list.
         */
        public final RequiredBuilder<ValueType> addConfigValues(final Iterable<? extends Object> options) {
            for (Object value : options) {
                this.configValues.add(requireNonNullArgument(value, "configValues element"));
            }
            return this;
        }

        /**
         * Records the flag and bit 4, so an explicitly set false is kept instead of the superclass
         * value.
         */
        public final RequiredBuilder<ValueType> setDisabled(boolean options) {
            this.disabled = options;
            this.setBits |= 4L;
            return this;
        }

        /**
         * Example: after setDefaultValue, setName and setLabel, requiredBits is 0x3f minus 1, 2
         * and 16, which is 0x2c. The exception then lists type, widgetType and icon.
         */
        public ValueProperty<ValueType> build() {
            if (this.requiredBits != 0L) {
                throw new IllegalStateException(missingAttributesMessage());
            }
            return new Required(this);
        }

        private boolean hasDescription() {
            return (this.setBits & 1L) != 0L;
        }

        private boolean hasHint() {
            return (this.setBits & 2L) != 0L;
        }

        private boolean hasDisabled() {
            return (this.setBits & 4L) != 0L;
        }

        /**
         * Names come out in bit order, defaultValue first and icon last.
         */
        private String missingAttributesMessage() {
            List<String> attributes = new ArrayList();
            if ((this.requiredBits & 1L) != 0L) {
                attributes.add("defaultValue");
            }
            if ((this.requiredBits & 2L) != 0L) {
                attributes.add("name");
            }
            if ((this.requiredBits & 4L) != 0L) {
                attributes.add("type");
            }
            if ((this.requiredBits & 8L) != 0L) {
                attributes.add("widgetType");
            }
            if ((this.requiredBits & 16L) != 0L) {
                attributes.add("label");
            }
            if ((this.requiredBits & 32L) != 0L) {
                attributes.add("icon");
            }
            return "Cannot build Required, some of required attributes are not set " + attributes;
        }
    }

    // Resolves derived attributes once during construction; state 0 = unset, -1 = being computed, 1 = known.
    private final class RequiredLazyAttributes {
        /**
         * 0 means unresolved, 1 resolved, and -1 being resolved right now.
         */
        private int hiddenProviderState;
        private PropertyEvaluator<java.lang.Boolean, ValueType> hiddenProvider;
        private int bindableAttributesState;
        private PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> bindableAttributesProvider;
        private int idState;
        private String id;
        private int valueTypeState;
        private Class<?> valueType;

        private int descriptionState;
        private Translatable description;
        private int hintState;
        private Translatable hint;
        private int disabledState;
        private boolean disabled;


        /**
         * On 0, this marks -1, asks the superclass, requires a non-null result and marks 1;
         * re-entry while at -1 throws. A null from the superclass throws NullPointerException
         * named after the attribute.
         */
        PropertyEvaluator<java.lang.Boolean, ValueType> getHiddenProvider() {
            if (this.hiddenProviderState == -1) {
                throw new IllegalStateException(initializerCycleMessage());
            }
            if (this.hiddenProviderState == 0) {
                this.hiddenProviderState = -1;
                this.hiddenProvider = requireNonNullArgument(Required.super.getHiddenProvider(), "hiddenProvider");
                this.hiddenProviderState = 1;
            }
            return this.hiddenProvider;
        }

        void setHiddenProvider(PropertyEvaluator<java.lang.Boolean, ValueType> hiddenProvider) {
            this.hiddenProvider = hiddenProvider;
            this.hiddenProviderState = 1;
        }

        PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> getBindableAttributesProvider() {
            if (this.bindableAttributesState == -1) {
                throw new IllegalStateException(initializerCycleMessage());
            }
            if (this.bindableAttributesState == 0) {
                this.bindableAttributesState = -1;
                this.bindableAttributesProvider = requireNonNullArgument(Required.super.getBindableProvider(), "bindableAttributesProvider");
                this.bindableAttributesState = 1;
            }
            return this.bindableAttributesProvider;
        }

        void setBindableAttributesProvider(PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> bindableAttributesProvider) {
            this.bindableAttributesProvider = bindableAttributesProvider;
            this.bindableAttributesState = 1;
        }

        String getId() {
            if (this.idState == -1) {
                throw new IllegalStateException(initializerCycleMessage());
            }
            if (this.idState == 0) {
                this.idState = -1;
                this.id = requireNonNullArgument(Required.super.getId(), "id");
                this.idState = 1;
            }
            return this.id;
        }

        void setId(String id) {
            this.id = id;
            this.idState = 1;
        }

        /**
         * The builder has no way to set this, so it always comes from the superclass, which must
         * return a non-null class.
         */
        Class<?> getValueType() {
            if (this.valueTypeState == -1) {
                throw new IllegalStateException(initializerCycleMessage());
            }
            if (this.valueTypeState == 0) {
                this.valueTypeState = -1;
                this.valueType = requireNonNullArgument(Required.super.getValueClass(), "valueType");
                this.valueTypeState = 1;
            }
            return this.valueType;
        }

        /**
         * A null superclass description is stored as it is.
         */
        Translatable getDescription() {
            if (this.descriptionState == -1) {
                throw new IllegalStateException(initializerCycleMessage());
            }
            if (this.descriptionState == 0) {
                this.descriptionState = -1;
                this.description = Required.super.getDescription();
                this.descriptionState = 1;
            }
            return this.description;
        }

        void setDescription(Translatable description) {
            this.description = description;
            this.descriptionState = 1;
        }

        Translatable getHint() {
            if (this.hintState == -1) {
                throw new IllegalStateException(initializerCycleMessage());
            }
            if (this.hintState == 0) {
                this.hintState = -1;
                this.hint = Required.super.getHint();
                this.hintState = 1;
            }
            return this.hint;
        }

        void setHint(Translatable description) {
            this.hint = description;
            this.hintState = 1;
        }

        /**
         * Without a setDisabled call, the superclass decides the flag once, during construction.
         */
        boolean isDisabled() {
            if (this.disabledState == -1) {
                throw new IllegalStateException(initializerCycleMessage());
            }
            if (this.disabledState == 0) {
                this.disabledState = -1;
                this.disabled = Required.super.isDisabled();
                this.disabledState = 1;
            }
            return this.disabled;
        }

        void setDisabled(boolean disabled) {
            this.disabled = disabled;
            this.disabledState = 1;
        }

        /**
         * The message names every attribute still marked -1; for a cycle between two attributes,
         * both names appear.
         */
        private String initializerCycleMessage() {
            List<String> attributes = new ArrayList();
            if (this.hiddenProviderState == -1) {
                attributes.add("hiddenProvider");
            }
            if (this.bindableAttributesState == -1) {
                attributes.add("bindableAttributesProvider");
            }
            if (this.idState == -1) {
                attributes.add("id");
            }
            if (this.valueTypeState == -1) {
                attributes.add("valueType");
            }
            if (this.descriptionState == -1) {
                attributes.add("description");
            }
            if (this.hintState == -1) {
                attributes.add("hint");
            }
            if (this.disabledState == -1) {
                attributes.add("disabled");
            }
            return "Cannot build Required, attribute initializers form cycle" + attributes;
        }
    }
}
