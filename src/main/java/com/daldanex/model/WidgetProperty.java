package com.daldanex.model;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import com.daldanex.config3.Widget;
import org.immutables.value.Value;

/**
 * Base class for all widget properties
 */
@Value.Style(
        typeImmutable = "Widget*PropertyBase",
        typeImmutableEnclosing = "Widget*PropertyBase",
        overshadowImplementation = true,
        get = "*",
        depluralize = true,
        visibility = Value.Style.ImplementationVisibility.PACKAGE,
        builderVisibility = Value.Style.BuilderVisibility.PACKAGE
)
public abstract class WidgetProperty {

    /**
     * The class arguments of these factories are unused; they only let callers fix the type
     * parameters, e.g. optionalBuilder(String.class).
     */
    static <ValueType> Required.RequiredBuilder<ValueType> valueBuilder(Class<ValueType> c) {
        return Required.builder();
    }

    static <ValueType> WidgetPropertyImpl.Builder<ValueType> optionalBuilder(Class<ValueType> c) {
        return WidgetPropertyImpl.builder();
    }

    static <ValueType> Group2.Builder<ValueType> listBuilder(Class<ValueType> c) {
        return Group2.builder();
    }

    static <SourceType, ValueType> ProxyTemplate.ProxyTemplateBuilder<SourceType, ValueType> transformBuilder(
            Class<SourceType> sourceClass,
            Class<ValueType> valueClass
    ) {
        return ProxyTemplate.builder();
    }

    /**
     * Set of item attributes the property may be bound to for the given widget.
     */
    public abstract Set<ItemAttribute> getBindableAttributes(Widget owner);

    /**
     * {@code true} if {@link #getBindableAttributes(Widget)} is not empty otherwise {@code false}
     */
    public abstract boolean hasBindableAttributes(Widget owner);

    /**
     * Whether the property is hidden for the given widget.
     */
    public abstract Boolean isHidden(Widget widget);

    /**
     * Property name
     */
    public abstract String getName();

    /**
     * Property type, defines the class of property values
     */
    public abstract PropertyType getType();

    /**
     * Widget type the property belongs to
     */
    public abstract WidgetGroup getWidgetType();

    /**
     * Property label
     */
    public abstract Translatable getLabel();

    /**
     * Property icon
     */
    public abstract Icon getIcon();

    /**
     * Optional description, {@code null} by default
     */
    @Nullable
    @Value.Default
    public Translatable getDescription() {
        return null;
    }

    /**
     * Optional hint, {@code null} by default
     */
    @Nullable
    @Value.Default
    public Translatable getHint() {
        return null;
    }

    /**
     * Optional photo source of the property
     */
    @Nullable
    public abstract PhotoSource getPhotoSource();

    /**
     * Additional options of the property
     */
    public abstract List<Object> getOptions();

    /**
     * Whether the property is disabled, {@code false} by default
     */
    @Value.Default
    public boolean isDisabled() {
        return false;
    }

    /**
     * Property ID, by default built from the widget type and the name.
     * Properties are equal when their IDs are equal.
     */
    @Value.Default
    public String getId() {
        // Example: a widget type printing "clock" and the name "style" give "clock.style". Because
        // equality uses the ID, two properties with the same widget type and name are equal even
        // if other attributes differ.
        return getWidgetType() + "." + getName();
    }

    /**
     * Class representing property values, taken from the property type
     */
    @Value.Auxiliary
    @Value.Derived
    public Class<?> getValueClass() {
        // Auxiliary keeps this out of generated equals, hashCode and toString; being derived, it
        // cannot be set by a builder.
        return getType().getValueClass();
    }

    /**
     * Combine this property with some value
     *
     * @return value holder
     */
    public final <ValueType> PropertyValue<ValueType> withValue(@Nullable ValueType value) {
        return withValueHolder(TimedValue.of(value));
    }

    /**
     * Combine this property with some value and a numeric tag
     *
     * @return value holder
     */
    public final <ValueType> PropertyValue<ValueType> withValueAndTag(@Nullable ValueType value, long deviceMarker) {
        return withValueHolder(TimedValue.ofWithTimestamp(value, deviceMarker));
    }

    /**
     * Combine this property with some value container
     *
     * @return value holder
     */
    public final <ValueType> PropertyValue<ValueType> withValueHolder(TimedValue<ValueType> container) {
        return new PropertyValue<>(this, container);
    }

    /**
     * Equality is by ID only, across all subclasses: a plain property and a list property with the
     * same ID are equal. PropertyValue matching relies on this.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof WidgetProperty && Objects.equals(getId(), ((WidgetProperty) o).getId());
    }

    /**
     * Consistent with equals; getId must not return null.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * The ID is the same as the toString for standard properties.
     */
    @Override
    public String toString() {
        return getId();
    }

    /**
     * Chains the given mapping to this property as its parent.
     */
    final <SourceType, ValueType> ChainedProperty<ValueType> withMapping(Mapping<SourceType, ValueType> mapping) {
        return new ChainedProperty<>(mapping, this);
    }

    /**
     * Base class for properties whose bindable attributes and hidden state are computed by evaluators for a widget.
     */
    public static abstract class EvaluableProperty<ValueType> extends WidgetProperty {
        @Override
        public final Set<ItemAttribute> getBindableAttributes(Widget widget) {
            // The raw cast drops the element bound so the result fits Set<ItemAttribute>. The
            // result is an unmodifiable view of the evaluator's set, not a copy.
            return Collections.unmodifiableSet((Set) getBindableProvider().evaluate(this, widget));
        }

        @Override
        public final boolean hasBindableAttributes(Widget widget) {
            // Runs the bindable provider again on every call.
            return !getBindableAttributes(widget).isEmpty();
        }

        @Override
        public final Boolean isHidden(Widget widget) {
            return getHiddenProvider().evaluate(this, widget);
        }

        /**
         * Evaluator that indicates property hidden state.
         * By default, false
         */
        @Value.Default
        PropertyEvaluator<Boolean, ValueType> getHiddenProvider() {
            // The default never hides the property, whatever the widget.
            return (property, widget) -> false;
        }

        /**
         * Get the set of attributes which will be used if item model is bindable.
         * By default, returns set configured in {@link #getBindableSet()}
         *
         * @return bindable attributes set
         */
        @Value.Default
        PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> getBindableProvider() {
            // The default ignores the widget and returns the configured set.
            return (property, widget) -> property.getBindableSet();
        }

        abstract Set<ItemAttribute<? extends ValueType>> getBindableSet();
    }

    /**
     * Plain property defined only by its common attributes.
     */
    @Value.Immutable(copy = false)
    public static abstract class PlainProperty<ValueType> extends EvaluableProperty<ValueType>  {
        /**
         * Redeclared so the generated class does not replace the ID-based equality, hashing and
         * text of the base class.
         */
        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Property with a list of values, a selected value and min/max bounds.
     */
    @Value.Immutable(copy = false)
    public static abstract class ListProperty<ValueType> extends EvaluableProperty<ValueType> {
        /**
         * Joins the absolute values of a random UUID's two halves, each written in base 36.
         * Leading zeros are not padded, so the length varies.
         */
        public static String randomId() {
            UUID uuid = UUID.randomUUID();
            long m = Math.abs(uuid.getMostSignificantBits());
            long l = Math.abs(uuid.getLeastSignificantBits());
            return Long.toString(m, 36) + Long.toString(l, 36);
        }

        /**
         * Because the keyed property overrides getName, its default ID becomes
         * widgetType.name.key. Each key is therefore a distinct property for equality.
         */
        public KeyedProperty<ValueType> withKey(String key) {
            return new KeyedProperty<>(this, key);
        }

        /**
         * The value is held against this list property itself, not against a keyed property.
         */
        public PropertyValue<String[]> withKeys(String... keys) {
            return new PropertyValue<>(this, TimedValue.of(keys));
        }

        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public String toString() {
            return super.toString();
        }

        @Value.Default
        public int getMin() {
            return 0;
        }

        @Value.Default
        public int getMax() {
            return 100;
        }

        public abstract List<ValueType> getValues();

        public abstract ValueType getSelected();
    }

    /**
     * Property that adds a single key to some list property.
     */
    public static final class KeyedProperty<ValueType> extends DelegatingProperty<ValueType> {
        private final ListProperty<ValueType> parent;
        private final String key;

        private KeyedProperty(ListProperty<ValueType> parent, String key) {
            super(parent);
            this.parent = parent;
            this.key = key;
        }

        public ListProperty<ValueType> getParent() {
            return parent;
        }

        public String getKey() {
            return key;
        }

        @Override
        public String getName() {
            return super.getName() + "." + key;
        }

        @Override
        public String toString() {
            return super.toString() + "." + key;
        }
    }

    @Value.Immutable(copy = false)
    public static abstract class ValueProperty<ValueType> extends EvaluableProperty<ValueType> {
        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public String toString() {
            return super.toString();
        }

        public abstract ValueType getValue();
    }

    /**
     * Property whose value is read from and written to a source value through a reader and a writer.
     */
    @Value.Immutable(copy = false)
    abstract static class Mapping<SourceType, ValueType> extends EvaluableProperty<ValueType> {

        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public String toString() {
            return super.toString();
        }

        public abstract Reader<SourceType, ValueType> getReader();

        public abstract Writer<SourceType, ValueType> getWriter();

        @Nullable
        public abstract ValueType getDefault();
    }

    /**
     * Mapping bound to a parent property; its name is prefixed with the parent's name.
     */
    public static final class ChainedProperty<ValueType> extends DelegatingProperty<ValueType> {
        private final Mapping<Object, ValueType> mapping;
        private final WidgetProperty parent;

        private ChainedProperty(Mapping<?, ValueType> child, WidgetProperty parent) {
            super(child);
            // This is an unchecked cast, so read and write accept any source. Callers must pass
            // the mapping's source type, or a ClassCastException can surface inside the reader or
            // writer.
            this.mapping = (Mapping<Object, ValueType>) child;
            this.parent = parent;
        }

        public WidgetProperty getParent() {
            return parent;
        }

        public <SourceType> ValueType read(SourceType source) {
            return mapping.getReader().read(source);
        }

        public <SourceType> SourceType combine(Object value, SourceType target) {
            return (SourceType) mapping.getWriter().write((ValueType) value, target);
        }

        public ValueType getDefault() {
            return mapping.getDefault();
        }

        @Override
        public String getName() {
            // The default ID follows this name, so the same mapping chained under two parents
            // gives two different properties.
            return parent.getName() + "." + super.getName();
        }

        @Override
        public String toString() {
            // Uses the parent's toString, which for keyed or chained parents can differ from the
            // parent's name.
            return parent.toString() + "." + super.getName();
        }

        /**
         * Returns a new property with the same mapping; this one is unchanged.
         */
        ChainedProperty<ValueType> withParent(WidgetProperty parent) {
            return new ChainedProperty<>(mapping, parent);
        }
    }

    /**
     * Forwards attributes and evaluators to the delegate, but not getId. The ID stays the default
     * built from getWidgetType and getName, so a subclass that overrides getName changes the ID.
     * The evaluators receive this wrapper, not the delegate, as the property.
     */
    private static abstract class DelegatingProperty<ValueType> extends EvaluableProperty<ValueType> {
        final EvaluableProperty<ValueType> delegate;

        DelegatingProperty(EvaluableProperty<ValueType> delegate) {
            this.delegate = delegate;
        }

        @Override
        public String getName() {
            return delegate.getName();
        }

        @Override
        public PropertyType getType() {
            return delegate.getType();
        }

        @Override
        public WidgetGroup getWidgetType() {
            return delegate.getWidgetType();
        }

        @Override
        public Translatable getLabel() {
            return delegate.getLabel();
        }

        @Override
        public Icon getIcon() {
            return delegate.getIcon();
        }

        @Nullable
        @Override
        public Translatable getDescription() {
            return delegate.getDescription();
        }

        @Nullable
        @Override
        public Translatable getHint() {
            return delegate.getHint();
        }

        @Nullable
        @Override
        public PhotoSource getPhotoSource() {
            return delegate.getPhotoSource();
        }

        @Override
        public List<Object> getOptions() {
            return delegate.getOptions();
        }

        @Override
        public boolean isDisabled() {
            return delegate.isDisabled();
        }

        @Override
        public String toString() {
            return delegate.toString();
        }

        @Override
        Set<ItemAttribute<? extends ValueType>> getBindableSet() {
            return delegate.getBindableSet();
        }

        @Override
        PropertyEvaluator<Boolean, ValueType> getHiddenProvider() {
            return delegate.getHiddenProvider();
        }

        @Override
        PropertyEvaluator<Set<ItemAttribute<? extends ValueType>>, ValueType> getBindableProvider() {
            return delegate.getBindableProvider();
        }
    }

    /**
     * Evaluates one setting of a property for a specific widget, such as its hidden state or
     * bindable attributes.
     */
    interface PropertyEvaluator<ConfigType, ValueType> {
        ConfigType evaluate(EvaluableProperty<ValueType> property, Widget widget);
    }

    public interface Writer<SourceType, ValueType> {
        SourceType write(ValueType value, SourceType target);
    }

    public interface Reader<SourceType, ValueType> {
        ValueType read(SourceType source);
    }
}
