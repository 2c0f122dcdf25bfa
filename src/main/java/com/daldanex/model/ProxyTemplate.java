/*
 * Holds one immutable description of a widget property that is read and written through a supplied
 * getter and setter, and is assembled by the nested builder. The builder collects values and
 * tracks which of its seven required attributes are still missing, and build() refuses to
 * construct until all of them are set. The constructor copies plain builder values into final
 * fields. It then settles the hidden and bindable providers, id, description, hint, disabled flag
 * and value class, taking each from builder input or from the superclass default, through a helper
 * object that detects recursive lookups. That helper is dropped at the end of the constructor, and
 * after that each accessor just returns its field.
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

import com.daldanex.model.WidgetProperty.Mapping;
import com.daldanex.model.WidgetProperty.PropertyEvaluator;
import com.daldanex.model.WidgetProperty.Reader;
import com.daldanex.model.WidgetProperty.Writer;

@ParametersAreNonnullByDefault
@Immutable
final class ProxyTemplate<SourceType, ValueType> extends WidgetProperty.Mapping<SourceType, ValueType> {
    private final WidgetProperty.Reader<SourceType, ValueType> getter;
    private final WidgetProperty.Writer<SourceType, ValueType> setter;
    @Nullable
    private final ValueType defaultValue;

    /**
     * Built from the builder's list, so an attribute added several times appears once, in the
     * order it was first added.
     */
    private final Set<ItemAttribute<? extends ValueType>> bindableAttributes;
    /**
     * This field and the ones through valueType below are filled by the lazy-attribute helper in
     * the constructor. Each comes either from the builder or from the superclass default.
     */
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
    /**
     * Copied from the builder at construction, so later builder calls do not change it.
     */
    private final List<Object> configValues;
    private final boolean disabled;
    private final Class<?> valueType;

    /**
     * Non-null only while the constructor body runs, and set to null as its last step. While it is
     * set, the overridden accessors delegate to it rather than to the still-unassigned final
     * fields.
     */
    private transient volatile ProxyTemplateLazyAttributes lazyAttributes = new ProxyTemplateLazyAttributes();

    private ProxyTemplate(ProxyTemplateBuilder<SourceType, ValueType> builder) {
        this.getter = builder.getter;
        this.setter = builder.setter;
        this.defaultValue = builder.defaultValue;
        // Plain copies come first; the fields that may need a superclass default are resolved
        // afterwards.
        this.bindableAttributes = toImmutableSet(builder.bindableAttributes);

        this.name = builder.name;
        this.type = builder.type;
        this.widgetType = builder.widgetType;
        this.label = builder.label;
        this.icon = builder.icon;
        this.helpText = builder.helpText;
        this.configValues = toImmutableList(true, builder.configValues);

        // Explicit builder values are stored in the helper first and marked known, so the
        // resolution below returns them instead of asking the superclass.
        if (builder.hiddenProvider != null) {
            this.lazyAttributes.setHiddenProvider(builder.hiddenProvider);
        }

        if (builder.bindableAttributesProvider != null) {
            this.lazyAttributes.setBindableAttributesProvider(builder.bindableAttributesProvider);
        }

        if (builder.id != null) {
            this.lazyAttributes.setId(builder.id);
        }

        // Description, hint and disabled are chosen by set flags rather than null checks. An
        // explicit null description or hint given to the builder is therefore kept and does not
        // fall back to the superclass value.
        if (builder.hasDescription()) {
            this.lazyAttributes.setDescription(builder.description);
        }

        if (builder.hasHint()) {
            this.lazyAttributes.setHint(builder.hint);
        }

        if (builder.hasDisabled()) {
            this.lazyAttributes.setDisabled(builder.disabled);
        }

        // Each get call either returns a stored value or asks the superclass once. The superclass
        // method may call this object's overridden accessors, which route back to the helper while
        // it is still set. So each value is computed at most once, and a recursive request throws
        // IllegalStateException naming the attributes in progress.
        this.hiddenProvider = this.lazyAttributes.getHiddenProvider();
        this.bindableAttributesProvider = this.lazyAttributes.getBindableAttributesProvider();
        this.id = this.lazyAttributes.getId();
        this.description = this.lazyAttributes.getDescription();
        this.hint = this.lazyAttributes.getHint();
        this.disabled = this.lazyAttributes.isDisabled();
        this.valueType = this.lazyAttributes.getValueType();

        // From here on the accessors read the final fields, and the helper's state is released.
        this.lazyAttributes = null;
    }

    @Override
    public WidgetProperty.Reader<SourceType, ValueType> getReader() {
        return this.getter;
    }

    @Override
    public WidgetProperty.Writer<SourceType, ValueType> getWriter() {
        return this.setter;
    }

    @Nullable
    @Override
    public ValueType getDefault() {
        return this.defaultValue;
    }

    @Override
    Set<ItemAttribute<? extends ValueType>> getBindableSet() {
        return this.bindableAttributes;
    }

    @Override
    WidgetProperty.PropertyEvaluator<java.lang.Boolean, ValueType> getHiddenProvider() {
        // The volatile field is read once into a local, so the null test and the call use the same
        // reference.
        final ProxyTemplateLazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getHiddenProvider() : this.hiddenProvider;
    }

    @Override
    WidgetProperty.PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> getBindableProvider() {
        final ProxyTemplateLazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getBindableAttributesProvider() : this.bindableAttributesProvider;
    }

    @Override
    public String getId() {
        final ProxyTemplateLazyAttributes lazyAttributes = this.lazyAttributes;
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
        final ProxyTemplateLazyAttributes lazyAttributes = this.lazyAttributes;
        // During construction this can trigger the superclass value-class lookup; afterwards it
        // returns the stored non-null class.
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
        final ProxyTemplateLazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getDescription() : this.description;
    }

    @Nullable
    @Override
    public Translatable getHint() {
        final ProxyTemplateLazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.getHint() : this.hint;
    }

    @Nullable
    @Override
    public PhotoSource getPhotoSource() {
        return this.helpText;
    }

    @Override
    public List<Object> getOptions() {
        return this.configValues;
    }

    @Override
    public boolean isDisabled() {
        final ProxyTemplateLazyAttributes lazyAttributes = this.lazyAttributes;
        return lazyAttributes != null ? lazyAttributes.isDisabled() : this.disabled;
    }



    /**
     * Returns a fresh builder with all seven required bits still set and empty lists.
     */
    public static <SourceType, ValueType> ProxyTemplateBuilder<SourceType, ValueType> builder() {
        return new ProxyTemplateBuilder();
    }

    /**
     * Throws NullPointerException whose message is the given attribute name, e.g. "name" for
     * setName(null). Otherwise it returns the argument, so setters can assign inline.
     */
    private static <T> T requireNonNullArgument(@Nullable final T object, final String argName) {
        if (object == null) {
             throw new NullPointerException(argName);
        }
        return object;
    }

    /**
     * The caller here passes true, so the result never shares storage with the builder's list.
     * Three options give an unmodifiable copy of all three, one option gives a singleton list, and
     * none gives the shared empty list. With false, an ArrayList argument would be trimmed and
     * wrapped as a read-only view, so later changes to it would show through.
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
     * Duplicates collapse by equals, and the order of first occurrences is kept: [a, b, a] becomes
     * {a, b}. The switch is on the list size, so [a, a] takes the default branch and yields {a}.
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
     * Mutable and meant for one thread. build() leads to copies of its collections, so changing
     * the builder after building does not affect the built template.
     */
    @NotThreadSafe
    static final class ProxyTemplateBuilder<SourceType, ValueType> {
        @Nullable
        private WidgetProperty.Reader<SourceType, ValueType> getter;
        @Nullable
        private WidgetProperty.Writer<SourceType, ValueType> setter;
        @Nullable
        private ValueType defaultValue;
        @Nullable
        private WidgetProperty.PropertyEvaluator<java.lang.Boolean, ValueType> hiddenProvider;
        @Nullable
        private WidgetProperty.PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> bindableAttributesProvider;
        @Nullable
        private String id;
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

        /**
         * Filled by addBindableAttribute and turned into a set by the template constructor.
         */
        private final List<ItemAttribute<? extends ValueType>> bindableAttributes;
        private final List<Object> configValues;
        /**
         * Bit 1 marks description as given, bit 2 hint and bit 4 disabled. A bit is set even when
         * the value given is null.
         */
        private long setFlags;
        // one bit per required attribute that has not been set yet
        private long requiredBits = 0x7f;

        private ProxyTemplateBuilder() {
            this.bindableAttributes = new ArrayList();
            this.configValues = new ArrayList();
        }

        /**
         * Each required setter rejects null and clears its own bit in requiredBits: getter 1,
         * setter 2, name 4, type 8, widgetType 16, label 32, icon 64. Calling a setter twice just
         * overwrites the value.
         */
        public final ProxyTemplateBuilder<SourceType, ValueType> setGetter(final Reader<SourceType, ValueType> options) {
            this.getter = requireNonNullArgument(options, "getter");
            this.requiredBits &= ~(1L);
            return this;
        }

        public final ProxyTemplateBuilder<SourceType, ValueType> setSetter(final Writer<SourceType, ValueType> options) {
            this.setter = requireNonNullArgument(options, "setter");
            this.requiredBits &= ~(2L);
            return this;
        }

        /**
         * Optional and may be null; no bit is tracked, so an unset default stays null.
         */
        public final ProxyTemplateBuilder<SourceType, ValueType> setDefaultValue(final @Nullable ValueType options) {
            this.defaultValue = options;
            return this;
        }

        /**
         * Appends in call order; duplicates are kept here and removed when the set is built.
         */
        public final ProxyTemplateBuilder<SourceType, ValueType> addBindableAttribute(final ItemAttribute<? extends ValueType> options) {
            this.bindableAttributes.add(requireNonNullArgument(options, "bindableAttributes element"));
            return this;
        }

        /**
         * When given, this provider replaces the superclass's bindable-attributes provider in the
         * constructor.
         */
        public final ProxyTemplateBuilder<SourceType, ValueType> setMappedBindableAttributes(final PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> options) {
            this.bindableAttributesProvider = requireNonNullArgument(options, "bindableAttributesProvider");
            return this;
        }

        public final ProxyTemplateBuilder<SourceType, ValueType> setName(final String options) {
            this.name = requireNonNullArgument(options, "name");
            this.requiredBits &= ~4L;
            return this;
        }

        public final ProxyTemplateBuilder<SourceType, ValueType> setType(final PropertyType options) {
            this.type = requireNonNullArgument(options, "type");
            this.requiredBits &= ~8L;
            return this;
        }

        public final ProxyTemplateBuilder<SourceType, ValueType> setWidgetType(final WidgetGroup options) {
            this.widgetType = requireNonNullArgument(options, "widgetType");
            this.requiredBits &= ~16L;
            return this;
        }

        public final ProxyTemplateBuilder<SourceType, ValueType> setLabel(final Translatable options) {
            this.label = requireNonNullArgument(options, "label");
            this.requiredBits &= ~32L;
            return this;
        }

        public final ProxyTemplateBuilder<SourceType, ValueType> setIcon(final Icon options) {
            this.icon = requireNonNullArgument(options, "icon");
            this.requiredBits &= ~64L;
            return this;
        }

        /**
         * Marks description as given even for null, so the template keeps null rather than the
         * superclass default.
         */
        public final ProxyTemplateBuilder<SourceType, ValueType> setDescription(final @Nullable Translatable description) {
            this.description = description;
            this.setFlags |= 1L;
            return this;
        }

        public final ProxyTemplateBuilder<SourceType, ValueType> setHint(final @Nullable Translatable hint) {
            this.hint = hint;
            this.setFlags |= 2L;
            return this;
        }

        /**
         * Replaces the whole list; an empty iterable leaves it empty.
         */
        public final ProxyTemplateBuilder<SourceType, ValueType> setConfigValues(final Iterable<? extends Object> options) {
            this.configValues.clear();
            return this.addConfigValues(options);
        }

        /**
         * Elements are checked one by one. On a null element the earlier ones stay added and a
         * NullPointerException is thrown.
         */
        public final ProxyTemplateBuilder<SourceType, ValueType> addConfigValues(final Iterable<? extends Object> options) {
            for (Object value : options) {
                this.configValues.add(requireNonNullArgument(value, "configValues element"));
            }
            return this;
        }

        /**
         * Example: with only getter and name set, requiredBits is 0x7f minus 1 and 4, which is
         * 0x7a. That leaves bits 2, 8, 16, 32 and 64, so the message lists setter, type,
         * widgetType, label and icon.
         */
        public Mapping<SourceType, ValueType> build() {
            if (this.requiredBits != 0L) {
                throw new IllegalStateException(missingAttributesMessage());
            }
            return new ProxyTemplate(this);
        }

        private boolean hasDescription() {
            return (this.setFlags & 1L) != 0L;
        }

        private boolean hasHint() {
            return (this.setFlags & 2L) != 0L;
        }

        private boolean hasDisabled() {
            return (this.setFlags & 4L) != 0L;
        }

        /**
         * Checks bits in the order they are assigned, so names appear from getter to icon.
         */
        private String missingAttributesMessage() {
            List<String> attributes = new ArrayList();
            if ((this.requiredBits & 1L) != 0L) {
                attributes.add("getter");
            }
            if ((this.requiredBits & 2L) != 0L) {
                attributes.add("setter");
            }
            if ((this.requiredBits & 4L) != 0L) {
                attributes.add("name");
            }
            if ((this.requiredBits & 8L) != 0L) {
                attributes.add("type");
            }
            if ((this.requiredBits & 16L) != 0L) {
                attributes.add("widgetType");
            }
            if ((this.requiredBits & 32L) != 0L) {
                attributes.add("label");
            }
            if ((this.requiredBits & 64L) != 0L) {
                attributes.add("icon");
            }
            return "Cannot build ProxyTemplate, some of required attributes are not set " + attributes;
        }
    }

    // Resolves derived attributes once during construction; state 0 = unset, -1 = being computed, 1 = known.
    private final class ProxyTemplateLazyAttributes {
        /**
         * Each state starts at 0. Setters jump straight to 1, while getters move 0 to -1 while the
         * superclass is asked and then to 1.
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
         * A state of -1 on entry means this same attribute is already being resolved further up
         * the stack. For example, the superclass hidden provider may ask for the id, whose
         * superclass default asks for the hidden provider again. A null superclass result throws
         * NullPointerException naming the attribute.
         */
        PropertyEvaluator<java.lang.Boolean, ValueType> getHiddenProvider() {
            if (this.hiddenProviderState == -1) {
                throw new IllegalStateException(initializerCycleMessage());
            }
            if (this.hiddenProviderState == 0) {
                this.hiddenProviderState = -1;
                this.hiddenProvider = requireNonNullArgument(ProxyTemplate.super.getHiddenProvider(), "hiddenProvider");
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
                this.bindableAttributesProvider = requireNonNullArgument(ProxyTemplate.super.getBindableProvider(), "bindableAttributesProvider");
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
                this.id = requireNonNullArgument(ProxyTemplate.super.getId(), "id");
                this.idState = 1;
            }
            return this.id;
        }

        void setId(String id) {
            this.id = id;
            this.idState = 1;
        }

        /**
         * No setter exists for this attribute, so the value class always comes from the superclass
         * and must be non-null.
         */
        Class<?> getValueType() {
            if (this.valueTypeState == -1) {
                throw new IllegalStateException(initializerCycleMessage());
            }
            if (this.valueTypeState == 0) {
                this.valueTypeState = -1;
                this.valueType = requireNonNullArgument(ProxyTemplate.super.getValueClass(), "valueType");
                this.valueTypeState = 1;
            }
            return this.valueType;
        }

        Translatable getDescription() {
            if (this.descriptionState == -1) {
                throw new IllegalStateException(initializerCycleMessage());
            }
            if (this.descriptionState == 0) {
                this.descriptionState = -1;
                // Unlike the providers, id and value class, a null description from the superclass
                // is accepted and stored.
                this.description = ProxyTemplate.super.getDescription();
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
                this.hint = ProxyTemplate.super.getHint();
                this.hintState = 1;
            }
            return this.hint;
        }

        void setHint(Translatable description) {
            this.hint = description;
            this.hintState = 1;
        }

        boolean isDisabled() {
            if (this.disabledState == -1) {
                throw new IllegalStateException(initializerCycleMessage());
            }
            if (this.disabledState == 0) {
                this.disabledState = -1;
                this.disabled = ProxyTemplate.super.isDisabled();
                this.disabledState = 1;
            }
            return this.disabled;
        }

        void setDisabled(boolean disabled) {
            this.disabled = disabled;
            this.disabledState = 1;
        }

        /**
         * Lists every attribute still at -1, which are the lookups open on the stack when the
         * cycle was found.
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
            return "Cannot build ProxyTemplate, attribute initializers form cycle" + attributes;
        }
    }
}
