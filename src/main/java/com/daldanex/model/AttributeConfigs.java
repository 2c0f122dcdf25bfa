/*
 * Holds a set of per-attribute platform configs and answers lookups by attribute through a derived
 * map built from that set. getAttributeConfig throws a NullPointerException naming the attribute
 * when no config matches.
 */
package com.daldanex.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
abstract class AttributeConfigs {
    public abstract Set<PlatformItemAttributeConfig> attributeConfigs();

    public final PlatformItemAttributeConfig getAttributeConfig(ItemAttribute attribute) {
        return Objects.requireNonNull(attributeConfigMap().get(attribute), "Not found item attribute config for: " + attribute);
    }

    @Value.Auxiliary
    @Value.Derived
    Map<ItemAttribute, PlatformItemAttributeConfig> attributeConfigMap() {
        final Map<ItemAttribute, PlatformItemAttributeConfig> map = new HashMap<>();
        for (PlatformItemAttributeConfig config : attributeConfigs()) {
            // If two configs share an attribute, the one met later in the set's iteration replaces
            // the earlier entry.
            map.put(config.getAttribute(), config);
        }
        return Collections.unmodifiableMap(map);
    }
}
