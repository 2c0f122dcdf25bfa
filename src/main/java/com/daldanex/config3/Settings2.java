/*
 * Holds a dashboard widget's configuration as an immutable value: a source group, stored values,
 * desired values and bindings, from which each property's effective value is resolved. Reads go
 * through resolveEntry. It returns a desired value when one exists and the caller does not force,
 * and otherwise resolves from stored values or a per-type fallback, expanding list properties into
 * their keyed items and folding chained transforms on top. Each result is cached per instance in
 * one of two maps. Writers never mutate: they copy the sets, edit the copies and build a new
 * Widget from this one, keeping a keyed property's parent key list in step when values are set or
 * removed.
 */
package com.daldanex.config3;

import com.daldanex.model.DashboardError;
import com.daldanex.model.Translatable;
import com.daldanex.model.TimedValue;
import com.daldanex.model.WidgetBinding;
import com.daldanex.model.WidgetProperties;
import com.daldanex.model.WidgetProperty;
import com.daldanex.model.PropertyValue;
import com.daldanex.model.WidgetGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * Immutables generates the concrete class from the abstract accessors below; derived attributes
 * are computed when an instance is built, and the two cache maps start empty in each instance.
 */
@Value.Immutable
abstract class Settings2 extends DashboardSpec {
    // Cache of resolved entries, keyed by property
    private final Map<WidgetProperty, TimedValue<?>> values 
        = new HashMap<>();

    // Cache of entries resolved with preview set, keyed by property
    private final Map<WidgetProperty, TimedValue<?>> previewValues
        = new HashMap<>();

    /**
     * Auxiliary keeps the root node and the resolver out of equals, hashCode and toString.
     */
    @Value.Auxiliary
    @Value.Derived
    public Translatable rootNode() {
        return resolver().rootNode();
    }

    /**
     * Built once from source(); every property lookup, property list and transform list in this
     * class comes from it.
     */
    @Value.Auxiliary
    @Value.Derived
    public WidgetProperties resolver() {
        return WidgetProperties.forGroup(source());
    }

    /**
     * Not auxiliary, so the property list takes part in equality, unlike the resolver it comes
     * from.
     */
    @Value.Derived
    public List<WidgetProperty> properties() {
        return resolver().properties();
    }

    public final WidgetProperty findProperty(String key) {
        // Behaviour on an unknown key is whatever WidgetProperties.findProperty does.
        return resolver().findProperty(key);
    }

    /**
     * Built from values. If two values share a property, one silently replaces the other in this
     * map.
     */
    @Value.Derived
    Map<WidgetProperty, TimedValue<?>> valuesByProperty() {
        Map<WidgetProperty, TimedValue<?>> entries = new HashMap<>();
        for (PropertyValue<?> entry : values()) {
            entries.put(entry.getProperty(), entry.getValue());
        }
        return Collections.unmodifiableMap(entries);
    }

    /**
     * Built from desired values only. hasKey, entryIfPresent and storedEntry read this map alone.
     */
    @Value.Derived
    public Map<WidgetProperty, TimedValue<?>> desiredValuesByProperty() {
        Map<WidgetProperty, TimedValue<?>> entries = new HashMap<>();
        for (PropertyValue<?> entry : desiredValues()) {
            entries.put(entry.getProperty(), entry.getValue());
        }
        return Collections.unmodifiableMap(entries);
    }

    @Value.Derived
    public Map<WidgetProperty, WidgetBinding> bindingsByProperty() {
        Map<WidgetProperty, WidgetBinding> entries = new HashMap<>();
        for (WidgetBinding binding : bindings()) {
            // With two bindings on one property, the one iterated last wins; withBinding keeps at
            // most one per property, so a clash arises only from sets built elsewhere.
            entries.put(binding.getProperty(), binding);
        }
        return Collections.unmodifiableMap(entries);
    }

    @Nullable
    public final WidgetBinding bindingFor(
        WidgetProperty property
    ) {
        // Returns null when the property has no binding.
        return bindingsByProperty().get(property);
    }

    public final <ValueType> List<WidgetProperty.KeyedProperty<ValueType>> keyedPropertiesOf(
        WidgetProperty.ListProperty<ValueType> property
    ) {
        List<WidgetProperty.KeyedProperty<ValueType>> entries = new ArrayList<>();
        // Keys come from stored values only, so a desired value on the list adds no keyed
        // properties here.
        String[] keys = stringValues(property);
        for (String key : keys) {
            // Order follows the stored array: keys ["x","y"] give the keyed property for x, then
            // for y.
            entries.add(property.withKey(key));    
        }
        return entries;
    }

    /**
     * Reads values only, never desired values. The stored value must be a String[]. A list with no
     * value yields an empty array, so countOf returns 0.
     */
    public final String[] stringValues(
        WidgetProperty.ListProperty<?> property
    ) {
        // A stored value that is not a String[] throws ClassCastException here.
        return valuesByProperty().containsKey(property)?
            (String[])valuesByProperty().get(property).getValue():
            new String[0]; 
    }

    public final int countOf(
        WidgetProperty.ListProperty<?> property
    ) {
        return stringValues(property).length;
    }

    public final List<WidgetProperty.ChainedProperty<?>> transformsFor(
        WidgetProperty property
    ) {
        // An empty result means writers store the property's own value rather than derived chained
        // entries.
        return resolver().propertiesFor(property);
    }

    public final TimedValue<?> entryFor(
        WidgetProperty property
    ) {
        // With force false a desired value wins whenever hasKey is true.
        return entryFor(property, false);
    }

    /**
     * force set to true skips any desired value and resolves from values, the cache or the
     * fallback instead.
     */
    public final TimedValue<?> entryFor(
        WidgetProperty property, boolean force
    ) {
        return resolveEntry(property, force);
    }

    @Nullable
    public final Object valueFor(
        WidgetProperty property
    ) {
        return valueFor(property, false);
    }

    @Nullable
    public final Object valueFor(
        WidgetProperty property, boolean force
    ) {
        // May be null, for example for a keyed property whose key is missing from its parent's
        // stored keys.
        return resolveEntry(property, force)
            .getValue();
    }

    @Nullable
    public final <ValueType> ValueType getValue(
        WidgetProperty.EvaluableProperty<ValueType> property
    ) {
        return getValue(property, false);
    }

    @Nullable
    public final <ValueType> ValueType getValue(
        WidgetProperty.EvaluableProperty<ValueType> property, boolean force 
    ) {
        // The cast is unchecked, so a wrong type surfaces as ClassCastException where the caller
        // uses the result, not here.
        return (ValueType) resolveEntry(property,force)
            .getValue();
    }

    public final <ValueType> ValueType defaultValue(
        WidgetProperty.ValueProperty<ValueType> property
    ) {
        return defaultValue(property, false);
    }

    public final <ValueType> ValueType defaultValue(
        WidgetProperty.ValueProperty<ValueType> property, boolean force 
    ) {
        // When resolution yields null, the property's own value is returned instead, keeping the
        // resolved timestamp.
        return (ValueType) entryOrDefault(
            property, property.getValue(), force 
        ).getValue();
    }

    @Nullable
    public final <ValueType> ValueType objectValue(
        WidgetProperty.PlainProperty<ValueType> property
    ) {
        return objectValue(property, false);
    }

    @Nullable
    public final <ValueType> ValueType objectValue(
        WidgetProperty.PlainProperty<ValueType> property, boolean force 
    ) {
        return (ValueType) resolveEntry(property,force)
            .getValue();
    }

    public final <ValueType> List<ValueType> getValues(
        WidgetProperty.ListProperty<ValueType> property
    ) {
        return getValues(property, false);
    }

    public final <ValueType> List<ValueType> getValues(
        WidgetProperty.ListProperty<ValueType> property, boolean force 
    ) {
        // For a list property resolveEntry builds this list from each keyed item's resolved value,
        // not from the stored String[] of keys.
        return (List<ValueType>) resolveEntry(property,force)
            .getValue();
    }

    public final <ValueType> ValueType transformedValue(
        WidgetProperty.ChainedProperty<ValueType> property
    ) {
        return transformedValue(property, false);
    }

    public final <ValueType> ValueType transformedValue(
        WidgetProperty.ChainedProperty<ValueType> property, boolean force 
    ) {
        return (ValueType) resolveEntry(property,force)
            .getValue();
    }

    @Nullable
    public final TimedValue<?> entryIfPresent(
        WidgetProperty property
    ) {
        // Returns null when no desired value exists, even if stored values hold one.
        return desiredValuesByProperty().get(property);
    }

    @Nullable
    public final Object valueIfPresent(
        WidgetProperty property
    ) {
        TimedValue<?> entry = entryIfPresent(property);
        return entry != null? entry.getValue(): null;
    }

    public final boolean hasKey(WidgetProperty property) {
        return desiredValuesByProperty().containsKey(property);
    }

    /**
     * A null value on a ValueProperty is replaced by that property's own value before it is set.
     */
    public final Widget with(
        WidgetProperty property, Object value
    ) {
        // For example, with(p, null) on a ValueProperty stores p.getValue(); on any other property
        // it stores null.
        return withValue(
            property.withValue(
                value == null && property instanceof WidgetProperty.ValueProperty?
                    ((WidgetProperty.ValueProperty)property).getValue():
                    value
            )
        );
    }

    public final Widget withEntry(
        WidgetProperty property, 
        TimedValue<?> entry
    ) {
        // The caller's entry, timestamp included, is stored as given.
        return withValue(
            property.withValueHolder(entry)
        );
    }

    public final <ValueType> Widget withValue(
        PropertyValue<ValueType> value
    ) {
        List<WidgetProperty.ChainedProperty<?>> transforms = transformsFor(
            value.getProperty()
        );

        // Copies, so this instance's sets stay untouched.
        Set<PropertyValue<?>> b = new HashSet<>(values());
        Set<PropertyValue<?>> o = new HashSet<>(desiredValues());

        PropertyValue<?> e;
        TimedValue<ValueType> t = value.getValue();
        if (!transforms.isEmpty()) {
            // Each chained property reads the new value through p.read and is stored with the
            // original timestamp; the given value itself is not added to values in this branch.
            for (WidgetProperty.ChainedProperty p : transforms) {
                e = p.withValueAndTag(
                    p.read(t.getValue()), t.getTimestamp()
                );
                // HashSet.add keeps an equal element already present, so removing first makes e
                // replace it.
                b.remove(e);
                b.add(e);
    
                // A desired value equal to the value just set is dropped, so a property stops
                // being reported by hasKey once it matches its value.
                if (sameValue(storedEntry(p), e.getValue())) {
                    o.remove(e);
                }
            }
        } 
        else {
            // Without chained properties the value itself is stored.
            e = value;
            b.remove(e);
            b.add(e);

            // Equal-enough check: a desired 2.0 and a new 2.0005 differ by 0.0005 < .001, so the
            // desired value is dropped; a new 2.01 keeps it.
            if (sameValue(storedEntry(value.getProperty()), value.getValue())) {
                o.remove(e);
            }
        }

        // Register a new key in the parent list
        if (value.getProperty() instanceof WidgetProperty.KeyedProperty<?>) {
            WidgetProperty.KeyedProperty<?> keyed = (WidgetProperty.KeyedProperty<?>)value.getProperty();
            WidgetProperty.ListProperty<?> parent = keyed.getParent();
            String key = keyed.getKey();

            // Keys ["a","b"] with key "c" become ["a","b","c"]; if the key is already listed
            // nothing is written.
            List<String> keys = new ArrayList<>(Arrays.asList(stringValues(parent)));
            if (!keys.contains(key)) {
                keys.add(key);
                e = parent.withKeys(keys.toArray(new String[keys.size()]));
                b.remove(e);
                b.add(e);
            }
        } 

        // Copies every other field of this instance, bindings included, and replaces only the two
        // value sets.
        return Widget.builder()
            .from(this)
            .values(b)
            .desiredValues(o)
            .build();
    }

    public final Widget clearOverride(WidgetProperty property) {
        // Resolves with force false, so a desired value is used when one exists.
        Object value = valueFor(property);
        // Removes the currently resolved value from values and desired values. A null value only
        // yields a copy of this widget.
        return value != null? withoutValue(property.withValue(value)): Widget.from(this);
    }

    public final <ValueType> Widget withoutValue(
        PropertyValue<ValueType> value
    ) {
        List<WidgetProperty.ChainedProperty<?>> transforms = transformsFor(
            value.getProperty()
        );

        Set<PropertyValue<?>> b = new HashSet<>(values());
        Set<PropertyValue<?>> o = new HashSet<>(desiredValues());

        if (!transforms.isEmpty()) {
            PropertyValue<?> e;
            TimedValue<ValueType> t = value.getValue();
            for (WidgetProperty.ChainedProperty p : transforms) {
                e = p.withValueAndTag(
                    p.read(t.getValue()), t.getTimestamp()
                );
                // Each derived chained entry is removed from both sets.
                b.remove(e);
                o.remove(e);   
            }
        } 
        else {
            b.remove(value);
            o.remove(value);
        }

        // Drop the key from the parent list
        if (value.getProperty() instanceof WidgetProperty.KeyedProperty<?>) {
            WidgetProperty.KeyedProperty<?> keyed = (WidgetProperty.KeyedProperty<?>)value.getProperty();
            WidgetProperty.ListProperty<?> parent = keyed.getParent();
            String key = keyed.getKey();

            List<String> keys = new ArrayList<>();
            // Keys ["a","b","c"] without "b" become ["a","c"].
            for (String k : stringValues(parent)) {
                if (!k.equals(key)) {
                    keys.add(k);
                }
            }
        
            // The parent's key list is rewritten even when the key was never in it.
            PropertyValue<?> e = parent.withKeys(keys.toArray(new String[keys.size()]));
            b.remove(e);
            b.add(e);
        } 
       
        return Widget.builder()
            .from(this)
            .values(b)
            .desiredValues(o)
            .build();  
    }

    public final Widget replaceValue(
        WidgetProperty property, Object value
    ) {
        // Unlike with, a null value is stored as null and no default is substituted.
        return withDesiredValue(
            property.withValue(value)
        );
    }

    public final Widget replaceEntry(
        WidgetProperty property, 
        TimedValue<?> entry
    ) {
        return withDesiredValue(
            property.withValueHolder(entry)
        );
    }

    public final <ValueType> Widget withDesiredValue(
        PropertyValue<ValueType> value
    ) {
        List<WidgetProperty.ChainedProperty<?>> transforms = transformsFor(
            value.getProperty()
        );

        // Only desired values change here. Values, and the parent key lists of keyed properties,
        // stay as they were.
        Set<PropertyValue<?>> o = new HashSet<>(desiredValues());
        if (!transforms.isEmpty()) {
            PropertyValue<?> e;
            TimedValue<ValueType> t = value.getValue();
            // Same chained expansion as withValue, written only into desired values.
            for (WidgetProperty.ChainedProperty p : transforms) {
                e = p.withValueAndTag(
                    p.read(t.getValue()), t.getTimestamp()
                );
                o.remove(e);
                o.add(e);    
            }
        } 
        else {
            // Remove then add so the new value replaces an equal element.
            o.remove(value); 
            o.add(value);
        }

        return Widget.builder()
            .from(this)
            .desiredValues(o)
            .build();  
    }

    public final Widget withoutKey(WidgetProperty property) {
        // Without a desired value this only returns a copy. With one, every desired value matching
        // the property is dropped.
        if (!hasKey(property)) {
            return Widget.from(this);
        }

        Set<PropertyValue<?>> desiredValues = new HashSet<>();
        for (PropertyValue<?> entry : desiredValues()) {
            // Which entries drop is decided by PropertyValue.matches.
            if (!entry.matches(property)) {
                desiredValues.add(entry);
            }
        }

        return Widget.builder()
            .from(this)
            .desiredValues(desiredValues)
            .build();
    }

    public final Widget withBinding(
        WidgetBinding binding
    ) {
        // One binding per property: the new binding replaces any earlier binding on the same
        // property.
        Set<WidgetBinding> bindings = new HashSet<>();
        // The new binding goes in first; earlier bindings are kept only for other properties.
        bindings.add(binding);
        for (WidgetBinding entry : bindings()) {
            // Objects.equals also compares null properties without throwing.
            if (!Objects.equals(binding.getProperty(), entry.getProperty())) {
                bindings.add(entry);
            }
        }

        // With no desired value present the existing set is reused unchanged.
        Set<PropertyValue<?>> desiredValues = desiredValues();
        // The property's current desired value is removed from the desired values, so the binding
        // is not shadowed by a stale value.
        Object value = valueIfPresent(binding.getProperty());
        if (value != null) {
            WidgetProperty property = binding.getProperty();
            desiredValues = new HashSet<>(desiredValues);
            desiredValues.remove(
                property.withValue(value)
            );
        }

        return Widget.builder()
            .from(this)
            .desiredValues(desiredValues)
            .bindings(bindings)
            .build();  
    }

    @Value.Check
    void validate() {
        // Immutables runs this check after building; errors must be null or non-empty.
        List<DashboardError> problems = errors();
        if (problems != null && problems.isEmpty()) {
            throw new RuntimeException(
                "Errors cannot be an empty list. Use null instead"
            );
        }
    }

    @SuppressWarnings({ "unchecked", "unlikely-arg-type" })
    private TimedValue<?> resolveEntry(WidgetProperty property, boolean preview) {
        // Preview bypasses desired values; with preview false and a desired value present, the
        // uncached storedEntry is returned instead.
        if (preview || !hasKey(property)) {
            TimedValue<?> entry;
            // One lock guards both caches; Java monitors are reentrant, so the recursive item
            // calls below in the same thread do not block.
            synchronized(values) {
                // Each flag has its own map, so a preview result never answers a normal read.
                Map<WidgetProperty, TimedValue<?>> cache = preview? previewValues: values;
                if (cache.containsKey(property)) {
                    return cache.get(property);
                } else {
                    entry = valuesByProperty().get(property);
                    if (entry != null) {
                        // A list's stored String[] of keys is replaced by the resolved item values
                        // in key order: keys ["a","b"] give [value of a, value of b], keeping the
                        // list's timestamp.
                        if (property instanceof WidgetProperty.ListProperty<?>) {
                            WidgetProperty.ListProperty<?> list = (WidgetProperty.ListProperty<?>)property;
                            List<Object> values = new ArrayList<>();
                            String[] keys = stringValues(list);
                            for (String key : keys) {
                                // Items resolve with the same preview flag as the list.
                                values.add(resolveEntry(list.withKey(key), preview).getValue());
                            }

                            entry = TimedValue.ofWithTimestamp(values, entry.getTimestamp());
                        } 
                    } else {
                        // No stored value: the per-type fallback, timestamp 0, is used.
                        entry = fallbackEntry(property);
                    }
    
                    // Apply dependent transforms on top of the resolved value
                    if (entry.getValue() != null) {
                        List<WidgetProperty.ChainedProperty<?>> transforms = resolver().propertiesFor(property);
                        if (!transforms.isEmpty()) {
                            Object value = Objects.requireNonNull(entry.getValue()); 
                            // Folds in list order: with transforms [p1,p2] the result is
                            // p2.combine(v2, p1.combine(v1, base)), where each v is that
                            // transform's resolved value or its default.
                            for (WidgetProperty.ChainedProperty p : transforms) {
                                value = p.combine(
                                    entryOrDefault(p, p.getDefault(), preview).getValue(), value
                                );
                            }
    
                            // The resolved entry's timestamp is kept on the combined value.
                            entry = TimedValue.ofWithTimestamp(value, entry.getTimestamp());    
                        }
                    }
                    
                    // Fallback results are cached as well. Each property is therefore computed
                    // once per instance and preview flag, each flag having its own cache.
                    cache.put(property, entry);
                }
            }

            return entry;
        }

        // Reached only with preview false and a desired value present.
        return storedEntry(property);
    }

    private TimedValue<?> entryOrDefault(
        WidgetProperty property, @Nullable Object fallback, boolean preview
    ) {
        // May recurse into resolveEntry and fill the caches for the property.
        TimedValue<?> entry = resolveEntry(property, preview);
        // A fallback entry with null value and timestamp 0 becomes the given fallback with
        // timestamp 0.
        return entry.getValue() == null?
            TimedValue.ofWithTimestamp(fallback, entry.getTimestamp()): 
            entry;
    }

    private TimedValue<?> fallbackEntry(WidgetProperty property) {
        Object value = null;
        // Types are tested in this order, so the first match decides the fallback.
        if (property instanceof WidgetProperty.ValueProperty<?>) {
            WidgetProperty.ValueProperty<?> valueProperty = (WidgetProperty.ValueProperty<?>)property;
            value = valueProperty.getValue();
        } 
        else if (property instanceof WidgetProperty.ListProperty<?>) {
            value = Collections.emptyList();
        } 
        else if (property instanceof WidgetProperty.KeyedProperty<?>) {
            WidgetProperty.KeyedProperty<?> keyed = (WidgetProperty.KeyedProperty<?>)property;
            WidgetProperty.ListProperty<?> list = keyed.getParent();
            // The parent's selected value is used only when the key is in the parent's stored
            // keys; otherwise null.
            value = Arrays.asList(
                stringValues(list)
            ).contains(keyed.getKey()) ? 
                list.getSelected(): 
                null;
        }
        else if (property instanceof WidgetProperty.ChainedProperty<?>) {
            WidgetProperty.ChainedProperty<?> transform = (WidgetProperty.ChainedProperty<?>)property;
            // A chained property falls back to its own default.
            value = transform.getDefault();
        } 

        // A timestamp of 0 marks a value that came from neither values nor desired values.
        return TimedValue.ofWithTimestamp(value, 0L);
    }

    @Nullable
    private TimedValue<?> storedEntry(WidgetProperty property) {
        // Same lookup as entryIfPresent; used by withValue and by resolveEntry's non-preview path.
        return desiredValuesByProperty().get(property);
    }

    private boolean sameValue(
        @Nullable TimedValue<?> storedEntry, @Nullable TimedValue<?> value
    ) {
        // Two nulls, or two equal entries, count as the same.
        if (Objects.equals(storedEntry, value)) {
            return true;        
        }

        // Exactly one null never matches.
        if (storedEntry == null || value == null) {
            return false;        
        }

        // Numbers are compared with a small tolerance
        if (storedEntry.getValue() instanceof Number
        && value.getValue() instanceof Number) {
            Number v1 = Objects.requireNonNull((Number)storedEntry.getValue());
            Number v2 = Objects.requireNonNull((Number) value.getValue());
            // Absolute tolerance on doubles: 1.0 and 1.0009 match, 1.0 and 1.002 do not; Integer 1
            // and Double 1.0 match.
            return Math.abs(v1.doubleValue()-v2.doubleValue()) < .001;
        }

        // Non-numeric values need plain equality.
        return Objects.equals(
            storedEntry.getValue(), value.getValue()
        );
    }

    /**
     * The group the resolver is built from.
     */
    public abstract WidgetGroup source();
    
    /**
     * False when the builder leaves it unset.
     */
    @Value.Default
    public boolean isDemo() {
        return false;
    }

    @Nullable
    public abstract String platformId();

    /**
     * Left out of equals and hashCode, so two widgets differing only in values or desired values
     * compare equal.
     */
    @Value.Auxiliary
    public abstract Set<PropertyValue<?>> values();
    
    @Value.Auxiliary
    public abstract Set<PropertyValue<?>> desiredValues();

    /**
     * Not auxiliary, so bindings take part in equality.
     */
    public abstract Set<WidgetBinding> bindings();

    /**
     * Either null or non-empty, as validate enforces.
     */
    @Nullable
    public abstract List<DashboardError> errors();
}
