package com.daldanex.config3;

import com.daldanex.model.Icon;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.ItemType;
import com.daldanex.model.TimedValue;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * A device ("item") of a platform.
 *
 * Holds two value maps keyed by attribute: the attribute values as last reported by the platform,
 * and the desired values that are still to be pushed to the platform. A desired value stays until
 * it is expired.
 */
@Value.Immutable
abstract class AbstractItem extends DashboardSpec {

    /**
     * The name of the item as shown to the user
     */
    public abstract String getName();

    /**
     * The name of the platform item config the item was built from
     */
    public abstract String getDeviceType();

    /**
     * The id of the item on its platform
     */
    public abstract String getExternalId();

    /**
     * The id of the platform this item belongs to
     */
    public abstract String getPlatformId();

    /**
     * The raw platform data the item was built from, if kept
     */
    @Nullable
    public abstract String getConfigData();

    /**
     * The type of the item
     */
    public abstract ItemType getType();

    /**
     * Whether this item is for demo purposes only
     *
     * @return <code>false</code> by default
     */
    @Value.Default
    public boolean isDemo() {
        return false;
    }

    /**
     * Attribute values as reported by the platform
     */
    public abstract Map<ItemAttribute, TimedValue<Object>> getAttributes();

    /**
     * Attribute values still to be pushed to the platform
     */
    public abstract Map<ItemAttribute, TimedValue<Object>> getDesiredAttributes();

    /**
     * The icon of this item's type
     */
    public final Icon getIcon() {
        return getType().getCategory();
    }

    /**
     * Excluded items are not offered for binding.
     */
    public final boolean isHidden() {
        return getType() == ItemType.EXCLUDED;
    }

    public final boolean hasAttribute(ItemAttribute<?> attribute) {
        return getAttributes().containsKey(attribute);
    }

    /**
     * The candidates this item has a value for and whose values are of the given class, in the
     * candidates' order.
     */
    public final Set<ItemAttribute> matchingAttributes(Class<?> valueClass, Set<ItemAttribute> candidates) {
        Set<ItemAttribute> matches = new LinkedHashSet<>();
        for (ItemAttribute attribute : candidates) {
            if (hasAttribute(attribute) && valueClass.isAssignableFrom(attribute.getValueClass())) {
                matches.add(attribute);
            }
        }
        return matches;
    }

    /**
     * The desired value of the attribute, or <code>null</code> if there is none.
     */
    @Nullable
    public final TimedValue<Object> valueOf(ItemAttribute<?> attribute) {
        return getDesiredAttributes().get(attribute);
    }

    /**
     * The desired value of the attribute if there is one, otherwise the platform's value. force
     * set to true skips the desired value. A missing value comes back as null with timestamp 0.
     */
    public final TimedValue<Object> valueFor(ItemAttribute<?> attribute, boolean force) {
        TimedValue<Object> entry = force ? null : valueOf(attribute);
        if (entry == null) {
            entry = getAttributes().get(attribute);
        }
        return entry != null ? entry : TimedValue.ofWithTimestamp(null, 0L);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public final <ValueType> ValueType getValue(ItemAttribute<ValueType> attribute) {
        return (ValueType) valueFor(attribute, false).getValue();
    }

    /**
     * Whether the attribute has a desired value to push to the platform.
     */
    public final boolean isSynced(ItemAttribute<?> attribute) {
        return getDesiredAttributes().containsKey(attribute);
    }

    /**
     * Copy of this item with the given platform value of the attribute.
     */
    @SuppressWarnings("unchecked")
    public final Item with(ItemAttribute<?> attribute, TimedValue<?> value) {
        Map<ItemAttribute, TimedValue<Object>> attributes = new LinkedHashMap<>(getAttributes());
        attributes.put(attribute, (TimedValue<Object>) value);
        return ((Item) this).withAttributes(attributes);
    }

    /**
     * Copy of this item with the given desired value of the attribute.
     */
    @SuppressWarnings("unchecked")
    public final Item replaceValue(ItemAttribute<?> attribute, TimedValue<?> value) {
        Map<ItemAttribute, TimedValue<Object>> desired = new LinkedHashMap<>(getDesiredAttributes());
        desired.put(attribute, (TimedValue<Object>) value);
        return ((Item) this).withDesiredAttributes(desired);
    }

    /**
     * Copy of this item without the desired value of the attribute.
     */
    public final Item expireValue(ItemAttribute<?> attribute) {
        Map<ItemAttribute, TimedValue<Object>> desired = new LinkedHashMap<>(getDesiredAttributes());
        desired.remove(attribute);
        return ((Item) this).withDesiredAttributes(desired);
    }
}
