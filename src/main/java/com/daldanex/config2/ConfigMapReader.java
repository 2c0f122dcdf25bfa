/*
 * Turns a nested, string-keyed configuration map into a PlatformConfig. Each entry of the items
 * map, other than base, becomes one item config; each entry of its attributes and adapters
 * sections becomes one attribute config, with values, actions, an optional default and a
 * ValueConverter. Before it is read, each entry is deep-merged with a shared template map, so the
 * template supplies defaults that the entry can override or extend. Values are pulled out through
 * unchecked casts, so a key holding the wrong type fails only where the value is used.
 */
package com.daldanex.config2;

import com.daldanex.a.d.converter.Converter;
import com.daldanex.a.d.converter.DataConverterRegistry;
import com.daldanex.model.AttributeHandler;
import com.daldanex.model.HubType;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.ItemType;
import com.daldanex.model.PlatformConfig;
import com.daldanex.model.PlatformItemAttributeAction;
import com.daldanex.model.PlatformItemAttributeConfig;
import com.daldanex.model.PlatformItemAttributeSource;
import com.daldanex.model.PlatformItemAttributeValue;
import com.daldanex.model.PlatformItemConfig;
import com.daldanex.model.PlatformItemValueType;
import com.daldanex.functional.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/** Class for reading platform configuration from parsed maps */
public final class ConfigMapReader {
    /**
     * Named converters: readConverter asks it for each converter's source and target class and for
     * the forward and reverse chains.
     */
    private final DataConverterRegistry dataConverters;

    /**
     * Package-private, so instances are created inside config2, as
     * BaseFormatterFactory.createItemSetParser does.
     */
    ConfigMapReader(DataConverterRegistry dataConverters) {
        this.dataConverters = dataConverters;
    }

    /**
     * Expects a type string and an items map at the top level; if items is missing, readItems gets
     * null and fails on its first get.
     */
    public PlatformConfig read(Map<String, Object> configMap) {
        return PlatformConfig.builder()
                .setType(HubType.fromKey((String) getValue("type", configMap)))
                .setItemConfigs(readItems((Map<String, Map<String, Object>>) getValue("items", configMap)))
                .build();
    }

    private List<PlatformItemConfig> readItems(Map<String, Map<String, Object>> configsMap) {
        List<PlatformItemConfig> itemConfigs = new ArrayList<>();

        // The base entry is only a template: it is merged into every other item and never becomes
        // an item itself. Without one, base is null and each item map is used unchanged.
        Map<String, Object> base = configsMap.get("base");
        // The order of the result follows this map's key order, which matters because ItemBuilder
        // picks the first matching non-catchall item.
        for (String key: configsMap.keySet()) {
            if (!key.equals("base")) {
                Map<String, Object> config = mergeWithBase(configsMap.get(key), base);
                ItemType type = ItemType.fromWireName((String) getValue("type", config));
                // Plays the same role for attributes that base plays for items: it is merged into
                // every attribute and adapter entry of this item.
                Map<String, Object> attributeBase = getValue("attribute-base", config);

                // adapters are added to the same attribute list as the typed attributes
                itemConfigs.add(PlatformItemConfig.builder()
                        .setName(key)
                        .setType(type)
                        .setIdPath(getValue("id-path", config))
                        .setIdPrefix(getOrDefault("id-prefix", config, ""))
                        .setLabelPath(getValue("label-path", config))
                        .setCatchall(getOrDefault("catchall", config, false))
                        .setQualifications(getValue("qualifications", config))
                        .addAttributeConfigs(readAttributes(getValue("attributes", config), type, attributeBase))
                        .addAttributeConfigs(readAttributes(getValue("adapters", config), null, attributeBase))
                        .build());
            }
        }

        return itemConfigs;
    }

    /**
     * A null itemType, used for adapters, makes names resolve through ItemAttribute.forName
     * instead of binding them to the item's type. Example: key brightness under attributes gives
     * ItemAttribute.of(brightness, type), and the same key under adapters gives
     * ItemAttribute.forName(brightness).
     */
    private List<PlatformItemAttributeConfig> readAttributes(@Nullable Map<String, Map<String, Object>> attributesMap,
                                                             @Nullable ItemType itemType, Map<String, Object> baseMap) {
        // A missing attributes or adapters section adds no configs.
        if (attributesMap == null) {
            return Collections.emptyList();
        }

        List<PlatformItemAttributeConfig> attributes = new ArrayList<>();
        for (String key: attributesMap.keySet()) {
            Map<String, Object> attributeMap = mergeWithBase(attributesMap.get(key), baseMap);
            ItemAttribute attribute = itemType != null ? ItemAttribute.of(key, itemType) : ItemAttribute.forName(key);
            attributes.add(readItem(attribute, attributeMap));
        }
        return attributes;
    }

    /**
     * Recurses on the default key, so a default is a nested attribute config of the same shape and
     * the same attribute, which ItemBuilder uses when no path is set. The default map is not
     * merged with attribute-base. A null map, as for an absent default, ends the recursion with
     * null.
     */
    private @Nullable PlatformItemAttributeConfig readItem(ItemAttribute attribute, @Nullable Map<String, Object> attributeMap) {
        if (attributeMap == null) {
            return null;
        }

        // Read before the converter is built because the converter gets this same set as its
        // mapping table.
        Set<PlatformItemAttributeValue> attributeValues = readValues(getValue("values", attributeMap));
        // Copied into a HashSet only when present; otherwise it stays null, which ValueConverter
        // treats as no restriction.
        Set<Object> supportedValues =
                this.<Collection<Object>, Set<Object>>getMapped("supported-values", attributeMap, HashSet::new);
        return PlatformItemAttributeConfig.builder()
                .setAttribute(attribute)
                .setPath(getValue("path", attributeMap))
                .setPathAlternative(getValue("path-alt", attributeMap))
                .setPaths(getValue("paths", attributeMap))
                .setPathsAlternative(getValue("paths-alt", attributeMap))
                .setSource(readAttributeSource(getValue("source", attributeMap), attribute.getType()))
                .setDefaultConfig(readItem(attribute, getValue("default", attributeMap)))
                .setOptional(getOrDefault("optional", attributeMap, false))
                .setConverter(readConverter(attributeMap, attribute, attributeValues, supportedValues))
                .setValues(attributeValues)
                .setActions(readActions(getValue("actions", attributeMap)))
                .build();
    }

    /**
     * The source attribute is resolved in the type of the attribute being configured, and the
     * refresh value is passed on without a cast.
     */
    private @Nullable PlatformItemAttributeSource readAttributeSource(@Nullable Map<String, Object> attributeSource, ItemType type) {
        if (attributeSource == null) {
            return null;
        }

        return PlatformItemAttributeSource.builder()
                .setAttribute(ItemAttribute.of((String) getValue("attribute", attributeSource), type))
                .setHandler(AttributeHandler.fromLabel((String) getValue("handler", attributeSource)))
                .setRefreshInterval(getValue("refresh", attributeSource))
                .build();
    }

    /**
     * Each entry yields one value per element of its origins list, or a single value taken from
     * its own origin key when origins is absent. Example: {origins: [on, 1], mapping: true} gives
     * two values, on to true and 1 to true.
     */
    private Set<PlatformItemAttributeValue> readValues(@Nullable List<Map<String, Object>> valuesList) {
        if (valuesList == null) {
            return Collections.emptySet();
        }

        Set<PlatformItemAttributeValue> attributeValues = new HashSet<>();
        for(Map<String, Object> valueMap: valuesList) {
            if (hasKey("origins", valueMap)) {
                for (Object origin : (List<?>) getValue("origins", valueMap)) {
                    attributeValues.add(readValue(valueMap, origin));
                }
            }
            else {
                attributeValues.add(readValue(valueMap, null));
            }
        }
        return attributeValues;
    }

    /**
     * The mapping falls back to the entry's origin key only when the mapping key is absent; a
     * mapping key present with a null value stays null.
     */
    private PlatformItemAttributeValue readValue(Map<String, Object> valueMap, @Nullable Object origin) {
        return PlatformItemAttributeValue.builder()
                .setOrigin(origin != null ? origin : getValue("origin", valueMap))
                .setMapping(getWithFallback("mapping", "origin", valueMap))
                .setAction(getValue("action", valueMap))
                .build();
    }

    /**
     * Each key names an action; its uri, path and paths are copied without checks.
     */
    private Set<PlatformItemAttributeAction> readActions(@Nullable Map<String, Map<String, Object>> actionsMap) {
        if(actionsMap == null) {
            return Collections.emptySet();
        }

        Set<PlatformItemAttributeAction> actions = new HashSet<>();
        for (String actionName: actionsMap.keySet()) {
            Map<String, Object> actionConfig = actionsMap.get(actionName);
            actions.add(PlatformItemAttributeAction.builder()
                    .setName(actionName)
                    .setUri(getValue("uri", actionConfig))
                    .setPath(getValue("path", actionConfig))
                    .setPaths(getValue("paths", actionConfig))
                    .build());
        }
        return actions;
    }

    /**
     * Walks the converter names in order and tracks the class of the value at each step, starting
     * from the Java type of the declared format. Each converter's source class must accept the
     * current class, and its target class becomes the class checked against the next converter.
     * Example: with format type V and converters [a, b], a's source must be assignable from V, and
     * b's source must be assignable from a's target; otherwise the read fails.
     */
    @SuppressWarnings("unchecked")
    private ValueConverter readConverter(Map<String, Object> attributeMap, ItemAttribute attribute,
                                         Set<PlatformItemAttributeValue> attributeValues,
                                         @Nullable Set<Object> supportedValues) {
        PlatformItemValueType format = PlatformItemValueType.fromLabel(getValue("format", attributeMap));
        // An attribute with paths is read as an array of the format type while valueClass tracks
        // one element, so an array source is checked by its component type.
        boolean hasPaths = hasKey("paths", attributeMap);
        // With no converters the loop is skipped and both chains are built from an empty list.
        List<String> converters = getOrDefault("converters", attributeMap, Collections.emptyList());

        Class<?> valueClass = format.getJavaType();
        for (String converterName: converters) {
            Class<?> sourceClass = dataConverters.getSourceClass(converterName);
            if (hasPaths && sourceClass.isArray() && !valueClass.isArray()) {
                sourceClass = sourceClass.getComponentType();
            }
            if (!sourceClass.isAssignableFrom(valueClass)) {
                throw new RuntimeException("Converter: " + converterName + " creates invalid sequence for attribute: "
                        + attribute + ". Source type: " + sourceClass.getSimpleName()
                        + " must be assignable from value type: " + valueClass.getSimpleName());
            }
            valueClass = dataConverters.getTargetClass(converterName);
        }

        // The same names build a forward chain for reading values and a reverse chain for writing
        // them; the boolean selects the direction.
        Converter<Object, Object> converter = dataConverters.chain(converters, false);
        Converter<Object, Object> reverseConverter = dataConverters.chain(converters, true);
        return new ValueConverter(format, converter, reverseConverter, attributeValues, supportedValues);
    }

    /**
     * Deep merge in which the entry wins. Nested maps merge recursively, lists get the entry's
     * elements appended after the base's, and other values replace the base's; keys found only in
     * the base are kept through the copy. Example: base {optional: true, converters: [x]} and
     * entry {converters: [y]} give {optional: true, converters: [x, y]}. The base is copied, not
     * changed, and a null base returns the entry map itself.
     */
    private Map<String, Object> mergeWithBase(Map<String, Object> map, @Nullable Map<String, Object> baseMap) {
        if (baseMap == null) {
            return map;
        }

        Map<String, Object> result = new HashMap<>(baseMap);
        for (String key: map.keySet()) {
            Object value = map.get(key);
            if (result.containsKey(key)) {
                if (value instanceof Map) {
                    result.put(key, mergeWithBase(getValue(key, map), getValue(key, result)));
                }
                else if (value instanceof List) {
                    List<Object> list = new ArrayList<>(getValue(key, result));
                    list.addAll(getValue(key, map));
                    result.put(key, list);
                }
                else {
                    result.put(key, value);
                }
            }
            else {
                result.put(key, value);
            }
        }
        return result;
    }

    /**
     * The cast to the caller's expected type is unchecked, so a mismatch surfaces where the value
     * is used, not here.
     */
    private <ValueType> ValueType getValue(String key, Map<String, Object> map) {
        return (ValueType) map.get(key);
    }

    /**
     * The default applies when the key is missing or maps to null.
     */
    private <ValueType> ValueType getOrDefault(String key, Map<String, Object> map, ValueType valueIfMissing) {
        Object value = getValue(key, map);
        return value != null ? (ValueType) value : valueIfMissing;
    }

    /**
     * Returns null without calling the mapper when the value is absent.
     */
    private <SourceType, ValueType> ValueType getMapped(String key, Map<String, Object> map, Function<SourceType, ValueType> mapper) {
        Object value = getValue(key, map);
        return value != null ? mapper.apply((SourceType) value): null;
    }

    /**
     * Chooses by whether the key is present, not by its value, so an explicit null under key is
     * returned as null.
     */
    private <ValueType> ValueType getWithFallback(String key, String fallbackKey, Map<String, Object> map) {
        return map.containsKey(key) ? getValue(key, map) : getValue(fallbackKey, map);
    }

    private boolean hasKey(String key, Map<String, Object> map) {
        return map.containsKey(key);
    }
}
