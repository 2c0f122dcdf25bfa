/*
 * Builds an immutable list property from a one-shot builder: build() rejects missing required
 * attributes, and the constructor then copies the builder's lists, stores the plain attributes,
 * and resolves each optional or derived attribute through LazyAttributes. Resolution uses a value
 * the builder explicitly set, or else the superclass's implementation. While that runs, the
 * overridden getters route through LazyAttributes, so a superclass default that reads another
 * attribute sees its resolved value. Once every attribute sits in a final field, the constructor
 * clears lazy, and from then on every getter returns the stored field.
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

@ParametersAreNonnullByDefault
@Immutable
final class Group2<ValueType> extends WidgetProperty.ListProperty<ValueType> {

    private final Translatable label;
    private final Icon icon;
    /**
     * Unmodifiable copy of the default items in the order they were added; duplicates are kept.
     */
    private final List<ValueType> itemValues;
    private final ValueType defaultItemValue;
    private final List<Object> extraAttributes;
    /**
     * Deduplicated by equals, keeping the order in which items were first seen.
     */
    private final Set<ItemAttribute<? extends ValueType>> bindableAttributes;
    private final WidgetProperty.PropertyEvaluator<Boolean, ValueType> hiddenProvider;
    private final WidgetProperty.PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> bindableAttributesProvider;
    private final String id;
    private final String name;
    private final PropertyType type;
    private final WidgetGroup widgetType;

    @Nullable private final Translatable description;
    @Nullable private final Translatable hintText;
    @Nullable private final PhotoSource hint;
    private final int itemCountMin;
    private final int itemCountMax;
    private final boolean disabled;
    private final Class<?> valueType;

    /**
     * Non-null only while the constructor runs; getters that check it read resolved values from it
     * during construction and the final fields afterwards, and as a transient field it is not part
     * of serialized state.
     */
    private transient volatile LazyAttributes lazy = new LazyAttributes();

    private Group2(Group2.Builder<ValueType> builder) {
        // Plain attributes are assigned before any lazy resolution, so superclass defaults run by
        // LazyAttributes can already read them through their getters.
        this.itemValues = unmodifiableCopy(true, builder.seedItemValues);
        this.defaultItemValue = (ValueType) builder.defaultItemValue;
        this.bindableAttributes = toSet(builder.bindableAttributes);

        this.name = builder.name;
        this.type = builder.type;
        this.widgetType = builder.widgetType;
        this.label = builder.label;
        this.icon = builder.icon;
        this.hint = builder.hint;
        this.extraAttributes = unmodifiableCopy(true, builder.extraAttributes);

        // Only attributes the builder flagged as set are pushed into LazyAttributes; a pushed
        // value, even a null description or hint text, is used as is and its default is never
        // computed.
        if (builder.isItemCountMinSet()) lazy.setItemCountMin(builder.itemCountMin);
        if (builder.isItemCountMaxSet()) lazy.setItemCountMax(builder.itemCountMax);
        if (builder.hiddenProvider != null) lazy.setHiddenProvider(builder.hiddenProvider);
        if (builder.bindableAttributesProvider != null) lazy.setBindableAttributesProvider(builder.bindableAttributesProvider);
        if (builder.id != null) lazy.setId(builder.id);
        if (builder.isDescriptionSet()) lazy.setDescription(builder.description);
        if (builder.isHintTextSet()) lazy.setHintText(builder.hintText);
        if (builder.isDisabledSet()) lazy.setDisabled(builder.disabled);

        // Each read returns the pushed value or runs the superclass's implementation now; a
        // default that leads back to an attribute still being computed throws
        // IllegalStateException, and a null hidden provider, bindable provider, id or value class
        // throws NullPointerException.
        this.itemCountMin = lazy.getItemCountMin();
        this.itemCountMax = lazy.getItemCountMax();
        this.hiddenProvider = lazy.getHiddenProvider();
        this.bindableAttributesProvider = lazy.getBindableAttributesProvider();
        this.id = lazy.getId();
        this.description = lazy.getDescription();
        this.hintText = lazy.getHintText();
        this.disabled = lazy.isDisabled();
        this.valueType = lazy.getValueType();

        // Clearing lazy switches every lazy-aware getter to the final fields for the rest of the
        // object's life.
        this.lazy = null;
    }

    @Override
    public int getMin() {
        // Same pattern as the other lazy-aware getters: inside the constructor the call goes to
        // LazyAttributes, and afterwards it returns the stored field.
        return lazy != null ? lazy.getItemCountMin() : itemCountMin;
    }

    @Override
    public int getMax() {
        return lazy != null ? lazy.getItemCountMax() : itemCountMax;
    }

    @Override
    public List<ValueType> getValues() {
        return itemValues;
    }

    @Override
    public ValueType getSelected() {
        // Returns the value given to setNewItem, which build() requires and which is checked for
        // null, so it is never null.
        return defaultItemValue;
    }

    @Override
    Set<ItemAttribute<? extends ValueType>> getBindableSet() {
        return bindableAttributes;
    }

    @Override
    WidgetProperty.PropertyEvaluator<Boolean, ValueType> getHiddenProvider() {
        return lazy != null ? lazy.getHiddenProvider() : hiddenProvider;
    }

    @Override
    WidgetProperty.PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> getBindableProvider() {
        return lazy != null ? lazy.getBindableAttributesProvider() : bindableAttributesProvider;
    }

    @Override
    public String getId() {
        return lazy != null ? lazy.getId() : id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PropertyType getType() {
        return type;
    }

    @Override
    public WidgetGroup getWidgetType() {
        return widgetType;
    }

    @Override
    public Class<?> getValueClass() {
        return lazy != null ? lazy.getValueType() : valueType;
    }

    @Override
    public Translatable getLabel() {
        return label;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Nullable
    @Override
    public Translatable getDescription() {
        return lazy != null ? lazy.getDescription() : description;
    }

    @Nullable
    @Override
    public Translatable getHint() {
        return lazy != null ? lazy.getHintText() : hintText;
    }

    @Nullable
    @Override
    public PhotoSource getPhotoSource() {
        return hint;
    }

    @Override
    public List<Object> getOptions() {
        return extraAttributes;
    }

    @Override
    public boolean isDisabled() {
        return lazy != null ? lazy.isDisabled() : disabled;
    }

    public static <ValueType> Group2.Builder<ValueType> builder() {
        return new Group2.Builder<>();
    }

    private static <T> T requireNonNull(T value, String name) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(name);
    }

    /**
     * Empty and one-element inputs map to the JDK's immutable empty and singleton lists; larger
     * lists with clone set are copied into a new ArrayList, so later changes to the builder's list
     * do not reach the built object.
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

    /**
     * Collapses duplicates by equals while keeping first-seen order, so [a, b, a] becomes {a, b};
     * the returned set cannot be modified.
     */
    private static <T> Set<T> toSet(List<T> values) {
        switch (values.size()) {
        case 0: return Collections.emptySet();
        case 1: return Collections.singleton(values.get(0));
        default:
            Set<T> list = new LinkedHashSet<>(values.size());
            list.addAll(values);
            return Collections.unmodifiableSet(list);
        }
    }

    /**
     * Mutable builder for one thread: required attributes are tracked as bits cleared in initBits
     * and optional ones as bits raised in bits, so build() and the constructor can tell an unset
     * attribute from one set to null or zero.
     */
    @NotThreadSafe
    static final class Builder<ValueType> {
        private @Nullable ValueType defaultItemValue;
        private @Nullable String name;
        private @Nullable PropertyType type;
        private @Nullable WidgetGroup widgetType;
        private @Nullable Translatable label;
        private @Nullable Icon icon;
        private @Nullable PhotoSource hint;
        private @Nullable Translatable description;
        private @Nullable String id;
        private @Nullable WidgetProperty.PropertyEvaluator<Boolean, ValueType> hiddenProvider;
        private @Nullable WidgetProperty.PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> bindableAttributesProvider;
        private @Nullable Translatable hintText;
        /**
         * Zero is a valid count, so whether a count was set is read from bits and not from the
         * value.
         */
        private int itemCountMin;
        private int itemCountMax;
        /**
         * Flags for optional attributes that were set: 0x1 min, 0x2 max, 0x4 description, 0x8 hint
         * text, 0x10 disabled.
         */
        private long bits;
        private boolean disabled;
        /**
         * One bit per required attribute, cleared by its setter: 0x1 default item value, 0x2 name,
         * 0x4 type, 0x8 widget type, 0x10 label, 0x20 icon; all six start set.
         */
        private long initBits = 0x3F;

        /**
         * These lists grow with each add call and are copied at build time, so building again or
         * adding more does not change groups already built.
         */
        private List<ValueType> seedItemValues = new ArrayList<>();
        private List<ItemAttribute<? extends ValueType>> bindableAttributes = new ArrayList<>();
        private List<Object> extraAttributes = new ArrayList<>();

        private Builder() {}

        /**
         * A second call overwrites the earlier value and the flag stays set.
         */
        public final Builder<ValueType> setMinItems(int itemCountMin) {
            this.itemCountMin = itemCountMin;
            bits |= 0x1;
            return (Builder<ValueType>) this;
        }

        public final Builder<ValueType> setMaxItems(int itemCountMax) {
            this.itemCountMax = itemCountMax;
            bits |= 0x2;
            return (Builder<ValueType>) this;
        }

        /**
         * Appends to the default items; null throws NullPointerException, and duplicates are kept.
         */
        public final Builder<ValueType> addDefaultItem(ValueType element) {
            this.seedItemValues.add(requireNonNull(element, "seedItemValues element"));
            return (Builder<ValueType>) this;

        }

        public final Builder<ValueType> setNewItem(ValueType defaultValue) {
            this.defaultItemValue = requireNonNull(defaultValue, "defaultItemValue");
            initBits &= ~0x1;
            return (Builder<ValueType>) this;
        }

        /**
         * Optional: a null argument throws here, while never calling this leaves the constructor
         * to take the superclass's provider.
         */
        public final Builder<ValueType> setHiddenWhen(WidgetProperty.PropertyEvaluator<Boolean, ValueType> hiddenProvider) {
            this.hiddenProvider = requireNonNull(hiddenProvider, "hiddenProvider");
            return (Builder<ValueType>) this;
        }

        /**
         * Stores the argument as the group's name, a required attribute tracked by bit 0x2.
         */
        public final Builder<ValueType> setName(String id) {
            this.name = requireNonNull(id, "name");
            initBits &= ~0x2;
            return (Builder<ValueType>) this;
        }

        /**
         * Null is accepted and still marks description as set.
         */
        public final Builder<ValueType> setDescription(@Nullable Translatable description) {
            this.description = description;
            bits |= 0x4;
            return (Builder<ValueType>) this;
        }

        public final Builder<ValueType> setType(PropertyType type) {
            this.type = requireNonNull(type, "type");
            initBits &= ~0x4;
            return (Builder<ValueType>) this;
        }

        public final Builder<ValueType> setWidgetType(WidgetGroup widgetType) {
            this.widgetType = requireNonNull(widgetType, "widgetType");
            initBits &= ~0x8;
            return (Builder<ValueType>) this;
        }

        public final Builder<ValueType> setLabel(Translatable label) {
            this.label = requireNonNull(label, "label");
            initBits &= ~0x10;
            return (Builder<ValueType>) this;
        }

        public final Builder<ValueType> setIcon(Icon icon) {
            this.icon = requireNonNull(icon, "icon");
            initBits &= ~0x20;
            return (Builder<ValueType>) this;
        }

        /**
         * As with setDescription, an explicit null counts as set and replaces the superclass's
         * hint default.
         */
        public final Builder<ValueType> setHintText(@Nullable Translatable hintText) {
            this.hintText = hintText;
            bits |= 0x8;
            return (Builder<ValueType>) this;
        }

        public WidgetProperty.ListProperty<ValueType> build() {
            // Example: after only setName and setType, initBits is 0x3F & ~0x2 & ~0x4 = 0x39, so
            // the message names defaultItemValue, widgetType, label and icon.
            if (initBits != 0) {
                throw new IllegalStateException(missingAttributes());
            }
            return new Group2<>(this);
        }

        private boolean isItemCountMinSet() {
            return (bits & 0x1) != 0;
        }

        private boolean isItemCountMaxSet() {
            return (bits & 0x2) != 0;
        }

        private boolean isDescriptionSet() {
            return (bits & 0x4) != 0;
        }

        private boolean isHintTextSet() {
            return (bits & 0x8) != 0;
        }

        private boolean isDisabledSet() {
            return (bits & 0x10) != 0;
        }

        /**
         * Checks the masks from the lowest bit to the highest, so missing names appear in that
         * order.
         */
        private String missingAttributes() {
            List<String> attrs = new ArrayList<>();
            if ((initBits & 0x1) != 0) attrs.add("defaultItemValue");
            if ((initBits & 0x2) != 0) attrs.add("name");
            if ((initBits & 0x4) != 0) attrs.add("type");
            if ((initBits & 0x8) != 0) attrs.add("widgetType");
            if ((initBits & 0x10) != 0) attrs.add("label");
            if ((initBits & 0x20) != 0) attrs.add("icon");
            return "Cannot build Group, some of required attributes are not set " + attrs;
        }
    }

    // Resolves defaulted and derived attributes once during construction and detects initializer cycles.
    private final class LazyAttributes {
        /**
         * Three-state guard used by every getter here: the first read marks the attribute
         * initializing, computes the superclass's value, then marks it initialized and caches it;
         * a read that arrives while it is still initializing means the default depends on itself,
         * so it throws.
         */
        int getItemCountMin() {
            if (itemCountMinState == STAGE_UNINITIALIZED) {
                itemCountMinState = STAGE_INITIALIZING;
                itemCountMin = Group2.super.getMin();
                itemCountMinState = STAGE_INITIALIZED;
            }
            else if (itemCountMinState == STAGE_INITIALIZING) throw new IllegalStateException(initializationError());
            return itemCountMin;
        }
        /**
         * A value pushed from the builder marks the attribute initialized, so the superclass's
         * implementation is never called for it.
         */
        void setItemCountMin(int value) {
            itemCountMin = value;
            itemCountMinState = STAGE_INITIALIZED;
        }
        private int itemCountMinState = STAGE_UNINITIALIZED;
        private int itemCountMin;

        int getItemCountMax() {
            if (itemCountMaxState == STAGE_UNINITIALIZED) {
                itemCountMaxState = STAGE_INITIALIZING;
                itemCountMax = Group2.super.getMax();
                itemCountMaxState = STAGE_INITIALIZED;
            }
            else if (itemCountMaxState == STAGE_INITIALIZING) throw new IllegalStateException(initializationError());
            return itemCountMax;
        }
        void setItemCountMax(int value) {
            itemCountMax = value;
            itemCountMaxState = STAGE_INITIALIZED;
        }
        private int itemCountMaxState = STAGE_UNINITIALIZED;
        private int itemCountMax;

        WidgetProperty.PropertyEvaluator<Boolean, ValueType> getHiddenProvider() {
            if (hiddenProviderState == STAGE_UNINITIALIZED) {
                hiddenProviderState = STAGE_INITIALIZING;
                // A null from the superclass is rejected here, unlike the description and hint
                // text defaults, which are kept even when null.
                hiddenProvider = requireNonNull(Group2.super.getHiddenProvider(), "hiddenProvider");
                hiddenProviderState = STAGE_INITIALIZED;
            }
            else if (hiddenProviderState == STAGE_INITIALIZING) throw new IllegalStateException(initializationError());
            return hiddenProvider;
        }
        void setHiddenProvider(WidgetProperty.PropertyEvaluator<Boolean, ValueType> provider) {
            hiddenProvider = provider;
            hiddenProviderState = STAGE_INITIALIZED;
        }
        private int hiddenProviderState = STAGE_UNINITIALIZED;
        private WidgetProperty.PropertyEvaluator<Boolean, ValueType> hiddenProvider;

        WidgetProperty.PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> getBindableAttributesProvider() {
            if (bindableAttributesProviderState == STAGE_UNINITIALIZED) {
                bindableAttributesProviderState = STAGE_INITIALIZING;
                bindableAttributesProvider = requireNonNull(Group2.super.getBindableProvider(), "bindableAttributesProvider");
                bindableAttributesProviderState = STAGE_INITIALIZED;
            }
            else if (bindableAttributesProviderState == STAGE_INITIALIZING) throw new IllegalStateException(initializationError());
            return bindableAttributesProvider;
        }
        void setBindableAttributesProvider(WidgetProperty.PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> provider) {
            bindableAttributesProvider = provider;
            bindableAttributesProviderState = STAGE_INITIALIZED;
        }
        private int bindableAttributesProviderState = STAGE_UNINITIALIZED;
        private WidgetProperty.PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> bindableAttributesProvider;

        String getId() {
            if (idState == STAGE_UNINITIALIZED) {
                idState = STAGE_INITIALIZING;
                id = requireNonNull(Group2.super.getId(), "id");
                idState = STAGE_INITIALIZED;
            }
            else if (idState == STAGE_INITIALIZING) throw new IllegalStateException(initializationError());
            return id;
        }
        void setId(String name) {
            id = name;
            idState = STAGE_INITIALIZED;
        }
        private int idState = STAGE_UNINITIALIZED;
        private String id;

        /**
         * Has no setter, so the value class always comes from the superclass's getValueClass().
         */
        Class<?> getValueType() {
            if (valueTypeState == STAGE_UNINITIALIZED) {
                valueTypeState = STAGE_INITIALIZING;
                valueType = requireNonNull(Group2.super.getValueClass(), "valueType");
                valueTypeState = STAGE_INITIALIZED;
            }
            else if (valueTypeState == STAGE_INITIALIZING) throw new IllegalStateException(initializationError());
            return valueType;
        }

        private int valueTypeState = STAGE_UNINITIALIZED;
        private Class<?> valueType;

        Translatable getDescription() {
            if (descriptionState == STAGE_UNINITIALIZED) {
                descriptionState = STAGE_INITIALIZING;
                description = Group2.super.getDescription();
                descriptionState = STAGE_INITIALIZED;
            }
            else if (descriptionState == STAGE_INITIALIZING) throw new IllegalStateException(initializationError());
            return description;
        }
        void setDescription(Translatable value) {
            description = value;
            descriptionState = STAGE_INITIALIZED;
        }
        private int descriptionState = STAGE_UNINITIALIZED;
        @Nullable private Translatable description;

        Translatable getHintText() {
            if (hintTextState == STAGE_UNINITIALIZED) {
                hintTextState = STAGE_INITIALIZING;
                hintText = Group2.super.getHint();
                hintTextState = STAGE_INITIALIZED;
            }
            else if (hintTextState == STAGE_INITIALIZING) throw new IllegalStateException(initializationError());
            return hintText;
        }
        void setHintText(Translatable value) {
            hintText = value;
            hintTextState = STAGE_INITIALIZED;
        }
        private int hintTextState = STAGE_UNINITIALIZED;
        @Nullable private Translatable hintText;

        boolean isDisabled() {
            if (disabledState == STAGE_UNINITIALIZED) {
                disabledState = STAGE_INITIALIZING;
                disabled = Group2.super.isDisabled();
                disabledState = STAGE_INITIALIZED;
            }
            else if (disabledState == STAGE_INITIALIZING) throw new IllegalStateException(initializationError());
            return disabled;
        }
        void setDisabled(boolean value) {
            disabled = value;
            disabledState = STAGE_INITIALIZED;
        }
        private int disabledState = STAGE_UNINITIALIZED;
        private boolean disabled;

        /**
         * Uninitialized is 0, matching the int default, so every state field starts there.
         */
        private static final int STAGE_UNINITIALIZED = 0;
        private static final int STAGE_INITIALIZING = -1;
        private static final int STAGE_INITIALIZED = 1;

        /**
         * Names every attribute still mid-initialization, which is the chain that formed the
         * cycle; for example, if resolving hiddenProvider needs getId() and id's default calls
         * getHiddenProvider() again, the list is [hiddenProvider, id].
         */
        private String initializationError() {
            List<String> attrs = new ArrayList<>();
            if (itemCountMinState == STAGE_INITIALIZING) attrs.add("itemCountMin");
            if (itemCountMaxState == STAGE_INITIALIZING) attrs.add("itemCountMax");
            if (hiddenProviderState == STAGE_INITIALIZING) attrs.add("hiddenProvider");
            if (bindableAttributesProviderState == STAGE_INITIALIZING) attrs.add("bindableAttributesProvider");
            if (idState == STAGE_INITIALIZING) attrs.add("id");
            if (valueTypeState == STAGE_INITIALIZING) attrs.add("valueType");
            if (descriptionState == STAGE_INITIALIZING) attrs.add("description");
            if (hintTextState == STAGE_INITIALIZING) attrs.add("hint");
            if (disabledState == STAGE_INITIALIZING) attrs.add("disabled");
            return "Cannot build Group, attribute initializers form cycle" + attrs;
        }
    }
}
