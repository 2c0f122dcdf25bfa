/*
 * Turns one data record into an Item. It first picks which of the platform's item configs fits the
 * record, then reads the id, label and attributes through the paths in that config. Each config's
 * qualification maps are tested against the record in order; the first matching non-catchall
 * config wins, and a matching catchall is kept only as a fallback. Each attribute value comes from
 * one path, an array of paths or a default config, goes through the attribute's ValueConverter,
 * and is then turned into the attribute's value class by the converter registry.
 */
package com.daldanex.config2;

import com.daldanex.converters.ValueConverterRegistry;
import com.daldanex.config3.Item;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.PlatformConfig;
import com.daldanex.model.PlatformItemAttributeConfig;
import com.daldanex.model.PlatformItemConfig;
import com.daldanex.model.TimedValue;
import com.daldanex.model.Uri2;
import com.daldanex.store.value.RecordValue;
import com.daldanex.common.ChainedException;
import com.daldanex.common.InvalidEnumException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/** Class for building an item from a preliminary data value */
public final class ItemBuilder {
    /**
     * Converts attribute values to each attribute's value class after the per-attribute
     * ValueConverter has run.
     */
    private final ValueConverterRegistry converterRegistry;

    public ItemBuilder(ValueConverterRegistry converterRegistry) {
        this.converterRegistry = converterRegistry;
    }

    /**
     * The value at idPath is used twice, inside the id and as the external id. Example: platform
     * key hub1, prefix light- and id value 7 give id hub1.light-7 and external id 7.
     */
    public Item build(RecordValue data, String platformKey, PlatformConfig platformConfig) {
        PlatformItemConfig platformItem = selectPlatformItem(data, platformConfig);
        return Item.builder().setId(buildPath(data, platformKey, platformItem))
                .setExternalId(getAttributeValue(data, platformItem))
                .setType(platformItem.getType())
                .setPlatformId(platformKey)
                .setDeviceType(platformItem.getName())
                .setConfigData(data.toString())
                .setName(getDisplayValue(data, platformItem))
                .setAttributes(buildAttributes(data, platformItem, platformKey))
                .build();
    }

    /** Construct the item id from the platform key, the id prefix and the id value */
    private String buildPath(RecordValue data, String platformKey, PlatformItemConfig itemConfig) {
        return String.format("%s.%s%s", platformKey, itemConfig.getIdPrefix(), getAttributeValue(data, itemConfig));
    }

    /**
     * The cast makes String.valueOf take its Object overload rather than the char[] one, so a
     * missing value becomes the text null instead of failing.
     */
    private String getAttributeValue(RecordValue data, PlatformItemConfig itemConfig) {
        return String.valueOf((Object) data.getValue(itemConfig.getIdPath()));
    }

    private String getDisplayValue(RecordValue data, PlatformItemConfig itemConfig) {
        // if label is missing, fall back to ID value
        return data.hasValue(itemConfig.getLabelPath()) ?
                data.getText(itemConfig.getLabelPath()) :
                getAttributeValue(data, itemConfig);
    }

    /**
     * A null value is stored only for non-optional attributes; an optional attribute whose value
     * is missing or was dropped is left out of the map. Any exception, including a rethrown
     * InvalidEnumException, is wrapped with the attribute and its config and ends the whole build.
     */
    private Map<ItemAttribute, TimedValue<Object>> buildAttributes(RecordValue data, PlatformItemConfig itemConfig,
                                                                   String platformKey) {
        Map<ItemAttribute, TimedValue<Object>> attributeValues = new HashMap<>();

        for (PlatformItemAttributeConfig attributeConfig: itemConfig.attributeConfigs()) {
            ItemAttribute attribute = attributeConfig.getAttribute();
            try {
                Object value = resolveItemValue(data, attributeConfig);

                if (value != null) {
                    try {
                        // A relative URI is made absolute under the platform key before it is
                        // converted to Uri2.
                        if (attribute.getValueClass() == Uri2.class) {
                            value = toApiUri(value, platformKey);
                        }
                        value = converterRegistry.toValue(value, attribute.getValueClass());
                    }
                    catch (InvalidEnumException e) {
                        if (attribute.getType() != itemConfig.getType()) {
                            // invalid values of attributes of another item type are dropped instead of failing
                            value = null;
                        }
                        else {
                            throw e;
                        }
                    }
                }

                if (value != null || !attributeConfig.isOptional()) {
                    attributeValues.put(attribute, TimedValue.of(value));
                }
            }
            catch (Exception e) {
                throw new ChainedException("Unable to convert item attribute", e,
                        LogData.of("item-attribute", attribute),
                        LogData.of("item-config", attributeConfig));
            }
        }

        return attributeValues;
    }

    /**
     * Paths take precedence over path, and path over the default config, so a config with both
     * path and paths uses only paths. A default config is resolved with its own paths and
     * converter and can chain to a further default.
     */
    private @Nullable Object resolveItemValue(RecordValue data, PlatformItemAttributeConfig attributeConfig) {
        String path = attributeConfig.getPath();
        String pathAlt = attributeConfig.getPathAlternative();
        List<String> paths = attributeConfig.getPaths();
        List<String> pathsAlt = attributeConfig.getPathsAlternative();
        ValueConverter converter = attributeConfig.getConverter();

        Object value;
        if (paths != null) {
            value = resolveAttributes(paths, pathsAlt, data, converter);
        }
        else if (path != null) {
            value = resolveAttribute(path, pathAlt, data, converter);
        }
        else if (attributeConfig.getDefaultConfig() != null) {
            value = resolveItemValue(data, attributeConfig.getDefaultConfig());
        }
        else {
            value = null;
        }
        return value;
    }

    /**
     * Example: configs [A catchall, B, C catchall] where A and C match and B does not: A is kept,
     * then replaced by C, so C is returned; if B also matched, B would be returned at once. With
     * no match an error is logged and the platform's excluded config is used, so build still
     * produces an item.
     */
    private PlatformItemConfig selectPlatformItem(RecordValue data, PlatformConfig platformConfig) {
        PlatformItemConfig qualifiedItemConfig = null;
        for (PlatformItemConfig itemConfig: platformConfig.getItemConfigs()) {
            if (matchesAnyQualification(itemConfig, data)) {
                if (itemConfig.isCatchall()) {
                    qualifiedItemConfig = itemConfig;
                }
                else {
                    qualifiedItemConfig = itemConfig;
                    break;
                }
            }
        }

        if (qualifiedItemConfig == null) {
            Log.error(new ChainedException("Unable to qualify platform item",
                    LogData.of("item-data", data),
                    LogData.of("platform-type", platformConfig.getType())));
            qualifiedItemConfig = platformConfig.getExcludedItemConfig();
        }

        return qualifiedItemConfig;

    }

    /**
     * A config with an empty qualifications list never matches.
     */
    private boolean matchesAnyQualification(PlatformItemConfig config, RecordValue data) {
        for (Map<String, Object> qualifications: config.getQualifications()) {
            if (matchesQualifiers(qualifications, data)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every qualifier in one map must match; an empty map matches any record.
     */
    private boolean matchesQualifiers(Map<String, Object> qualifications, RecordValue data) {
        for (String key: qualifications.keySet()) {
            if (!matchesQualifier(key, qualifications.get(key), data)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keys containing .*. or []. step into nested data. Otherwise a Boolean qualifier tests only
     * whether the key is present, and a String or list of strings tests the value at the key.
     * Example: {online: true} needs the key online, and {model: [a, ^b.*$]} needs model equal to a
     * or matching ^b.*$. A missing key, or a present key with a null value, fails unless the
     * qualifier is Boolean false.
     */
    private boolean matchesQualifier(String key, Object value, RecordValue data) {
        if (key.contains(".*.")) {
            return matchesNestedQualifier(key, value, data);
        }
        else if (key.contains("[].")) {
            return matchesListQualifier(key, value, data);
        }
        else {
            boolean hasKey = data.hasKey(key);
            if (value instanceof Boolean) {
                return Objects.equals(value, hasKey);
            }
            else if (hasKey) {
                Object targetValue = data.getValue(key);
                if (targetValue != null) {
                    if (value instanceof String) {
                        return matchesPattern((String) value, targetValue);
                    }
                    else if (value instanceof List) {
                        boolean matchFound = false;
                        for (String str: (List<String>) value) {
                            if (matchesPattern(str, targetValue)) {
                                matchFound = true;
                                break;
                            }
                        }
                        return matchFound;
                    }

                    // Reached for a present, non-null value when the qualifier is neither a String
                    // nor a list, such as a number.
                    throw new RuntimeException("Unsupported format of qualifier: " + value);
                }
            }
            return false;
        }
    }

    /**
     * Splits at the first .*. only. The prefix key must exist, and every child under it must
     * satisfy the rest of the key, which may nest further. Example: state.*.on with true needs
     * each child under state to have the key on. A prefix with no children matches.
     */
    private boolean matchesNestedQualifier(String key, Object value, RecordValue data) {
        String[] parts = key.split("\\.\\*\\.", 2);
        if (!matchesQualifier(parts[0], true, data)) {
            return false;
        }

        RecordValue child = data.child(parts[0]);
        for (String childKey: child.keys()) {
            if (!matchesQualifier(parts[1], value, child.child(childKey))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Works like the nested case but over the list at the prefix: every element must match the
     * rest of the key, and an empty list matches.
     */
    private boolean matchesListQualifier(String key, Object value, RecordValue data) {
        String[] parts = key.split("\\[]\\.", 2);
        if (!matchesQualifier(parts[0], true, data)) {
            return false;
        }

        for (RecordValue child: data.children(parts[0])) {
            if (!matchesQualifier(parts[1], value, child)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only a pattern that both starts with ^ and ends with $ is treated as a regex; any other
     * pattern must equal the value's text exactly. An empty pattern throws at charAt(0).
     */
    private boolean matchesPattern(String pattern, Object targetValue) {
        if (pattern.charAt(0) == '^' && pattern.charAt(pattern.length() - 1) == '$') {
            return Pattern.matches(pattern, targetValue.toString());
        }
        else {
            return Objects.equals(String.valueOf(targetValue), pattern);
        }
    }

    /**
     * Falls back once to pathAlt when the primary value is missing or null; the recursive call
     * passes no further alternative. A value that is present is converted, and the converter can
     * still return null.
     */
    private @Nullable Object resolveAttribute(String path, @Nullable String pathAlt,
                                              RecordValue data, ValueConverter converter) {
        Object rawValue = data.hasValue(path) ? data.getValue(path) : null;

        if (rawValue != null) {
            return converter.convert(rawValue);
        }

        if (pathAlt != null) {
            return resolveAttribute(pathAlt, null, data, converter);
        }
        return null;
    }

    /**
     * Each position uses its path, or else the same index in pathsAlt, so pathsAlt must be at
     * least as long as paths. If any position is still null, the whole value is null and no
     * partial array is converted.
     */
    private @Nullable Object resolveAttributes(List<String> paths, @Nullable List<String> pathsAlt,
                                             RecordValue data, ValueConverter converter) {

        Object[] rawValues = new Object[paths.size()];
        for (int i = 0; i< paths.size(); i++) {
            String path = paths.get(i);
            if (data.hasValue(path)) {
                rawValues[i] = data.getValue(path);
            }
            if (rawValues[i] == null && pathsAlt != null) {
                String pathAlt = pathsAlt.get(i);
                if (data.hasValue(pathAlt)) {
                    rawValues[i] = data.getValue(pathAlt);
                }
            }
            if (rawValues[i] == null) {
                return null;
            }
        }

        return converter.convert(rawValues);
    }

    private Object toApiUri(Object value, String rootPath) {
        try {
            URI uri = new URI((String) value);
            if (!uri.isAbsolute()) {
                value = "api://" + rootPath + value;
            }
        }
        catch (URISyntaxException ignored) {
        }
        return value;
    }
}
