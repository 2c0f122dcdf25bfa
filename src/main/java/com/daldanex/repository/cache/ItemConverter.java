/*
 * Maps an Item to and from a StorageEntity. Scalar fields are copied under fixed keys, some of
 * which differ from the model's accessor names. Current and desired attributes are each stored as
 * a DataObject keyed by attribute. In that DataObject, every entry is a value and timestamp pair
 * whose value passes through the ValueConverterRegistry, changing from raw to typed on read and
 * from typed to raw on write.
 */
package com.daldanex.repository.cache;

import com.daldanex.config3.Item;
import com.daldanex.converters.ValueConverterRegistry;
import com.daldanex.model.DataObject;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.ItemType;
import com.daldanex.model.TimedValue;
import com.daldanex.storage.EntityType;
import com.daldanex.storage.StorageEntity;

import java.util.HashMap;
import java.util.Map;

public final class ItemConverter implements Converter<Item> {
    /**
     * Converts attribute values between their stored raw form and the value class each attribute
     * declares.
     */
    private final ValueConverterRegistry converters;

    public ItemConverter(ValueConverterRegistry converters) {
        this.converters = converters;
    }

    @Override
    public Item toModel(StorageEntity config) {
        // The external id is read from "configId" and the device type from "label". toConfig
        // writes the same keys, so both sides must change together.
        return Item.builder()
                .setId(config.getId())
                .setName(config.getString("name"))
                .setType(ItemType.fromWireName(config.getString("itemType")))
                .setDemo(config.getBoolean("demo"))
                .setPlatformId(config.getString("platformId"))
                .setExternalId(config.getString("configId"))
                .setConfigData(config.getStringOrNull("configData"))
                .setDeviceType(config.getString("label"))
                .setAttributes(toAttributes(config.getObject("attributes")))
                .setDesiredAttributes(toAttributes(config.getObject("desiredAttributes")))
                .setTimestamp(config.getLong("timestamp"))
                .build();
    }

    @Override
    public StorageEntity toConfig(Item item) {
        return StorageEntity.builder()
                .withId(item.getId())
                .withEntityType(EntityType.ITEM)
                .withValue("name", item.getName())
                .withValue("itemType", String.valueOf(item.getType()))
                .withBoolean("demo", item.isDemo())
                .withValue("platformId", item.getPlatformId())
                .withValue("configId", item.getExternalId())
                .withValue("configData", item.getConfigData())
                .withValue("label", item.getDeviceType())
                .withValue("attributes", fromAttributes(item.getAttributes()))
                .withValue("desiredAttributes", fromAttributes(item.getDesiredAttributes()))
                .withValue("timestamp", item.getTimestamp())
                .build();
    }

    private Map<ItemAttribute, TimedValue<Object>> toAttributes(DataObject attributesData) {
        Map<ItemAttribute, TimedValue<Object>> attributes = new HashMap<>();
        // Each stored key is resolved with ItemAttribute.forName. The written key is
        // attribute.getId(), so those two must match for a round trip.
        for (String attributeName : attributesData.getKeys()) {
            ItemAttribute<?> attribute = ItemAttribute.forName(attributeName);
            attributes.put(attribute, toAttributeValue(attribute, attributesData.getDataObject(attributeName)));
        }
        return attributes;
    }

    private DataObject fromAttributes(Map<ItemAttribute, TimedValue<Object>> attributes) {
        DataObject.DataObjectBuilder value = DataObject.builder();

        for (ItemAttribute<?> attribute : attributes.keySet()) {
            DataObject attributeValue = fromAttributeValue(attribute, attributes.get(attribute));
            // The attribute's id becomes the key, and the nested object holds the raw value and
            // its timestamp.
            value = value.putDataObject(attribute.getId(), attributeValue);
        }
        return value.build();
    }

    private TimedValue<Object> toAttributeValue(ItemAttribute<?> attribute, DataObject attributeValue) {
        Object value = attributeValue.findObject("value");
        // A null value skips conversion and stays null, while the timestamp is still read and
        // kept.
        if (value != null) value = converters.toValue(value, attribute.getValueClass());
        return TimedValue.ofWithTimestamp(value, attributeValue.getLong("timestamp"));
    }

    private DataObject fromAttributeValue(ItemAttribute<?> attribute, TimedValue<Object> attributeValue) {
        Object value = attributeValue.getValue();
        if (value != null) {
            // Converts back to raw form against the same value class that toAttributeValue uses,
            // so what is read matches what was written.
            value = converters.toRaw(value, attribute.getValueClass());
        }
        return DataObject.builder()
                .putObject("value", value)
                .putLong("timestamp", attributeValue.getTimestamp())
                .build();
    }
}
