package com.daldanex.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 *  Holds configuration for a particular attribute
 */
@Value.Immutable
abstract class PlatformItemAttributeConfigBase {
    /**
     * Source of the attribute values, if any
     */
    @Nullable
    public abstract PlatformItemAttributeSource getSource();

    /**
     * Defines the possible values of the attribute.
     */
    public abstract Set<PlatformItemAttributeValue> getValues();

    /**
     * Contains values mapped by their origin
     */
    @Value.Auxiliary
    @Value.Derived
    public Map<Object, PlatformItemAttributeValue> getValuesByOrigin() {
        // When two values share an origin, the one later in getValues() iteration order replaces
        // the earlier one. Origins are matched by equals and hashCode.
        Map<Object, PlatformItemAttributeValue> result = new HashMap<>();
        for (PlatformItemAttributeValue v : getValues()) {
            result.put(v.getOrigin(), v);
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * Contains actions for different attribute values.
     */
    public abstract Set<PlatformItemAttributeAction> getActions();

    /**
     * Contains actions mapped by their name
     */
    @Value.Auxiliary
    @Value.Derived
    public Map<String, PlatformItemAttributeAction> getActionsByName() {
        // When two actions share a name, the one later in getActions() iteration order wins.
        Map<String, PlatformItemAttributeAction> result = new HashMap<>();
        for (PlatformItemAttributeAction a : getActions()) {
            result.put(a.getName(), a);
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * Finds the action for the value with the given origin
     * @param o origin of the value
     * @return found action or {@code null}
     * @see #getValuesByOrigin()
     */
    @Nullable
    public final PlatformItemAttributeAction findAction(Object o) {
        // An unknown origin and a value without an action both fall back to the action named
        // "default". The result is null if that action is absent too.
        PlatformItemAttributeValue value = getValuesByOrigin().get(o);
        // If action is not set for the value, we shall use default action
        String actionName = value == null || value.getAction() == null
                ? "default"
                : value.getAction();
        return getActionsByName().get(actionName);
    }

    /**
     * {@code true} if a source is set for the attribute
     */
    @Value.Auxiliary
    @Value.Derived
    public boolean isDerived() {
        // True exactly when a source is set.
        return getSource() != null;
    }
}
