/*
 * Holds a set of item configs and answers lookups by item name through a name-keyed map built from
 * that set. getItemConfig and getItemResult both go through this map, and getExcludedItemConfig
 * takes the entry named "excluded" from it.
 */
package com.daldanex.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
abstract class AbstractPlatformConfig
{
    public abstract Set<PlatformItemConfig> getItemConfigs();

    @Value.Auxiliary
    @Value.Derived
    public Map<String, PlatformItemConfig> getItemConfigsByName()
    {
        final Map<String, PlatformItemConfig> map = new HashMap<>();
        for (PlatformItemConfig ic : getItemConfigs())
        {
            // If two configs share a name, the one iterated last replaces the earlier one.
            map.put(ic.getName(), ic);
        }

        return Collections.unmodifiableMap(map);
    }

    public final PlatformItemConfig getItemConfig(String name)
    {
        // A missing name throws NullPointerException carrying the name rather than returning null.
        return Objects.requireNonNull(getItemConfigsByName().get(name), "Not found item config for name: " + name);
    }

    public final PlatformItemAttributeConfig getItemResult(String itemName, ItemAttribute capability)
    {
        final PlatformItemConfig itemConfig = getItemConfig(itemName);
        return itemConfig.getAttributeConfig(capability);
    }

    @Value.Auxiliary
    @Value.Derived
    public PlatformItemConfig getExcludedItemConfig()
    {
        return getItemConfigsByName().get("excluded");
    }
}
