/*
 * Maps a Widget to and from a StorageEntity. The widget group is read first, and it picks the
 * property definitions used to decode values, desired values and bindings. Properties are stored
 * as a DataObject keyed by property name. On write, every entry becomes a value and timestamp
 * pair. On read, the older plain-value form is also accepted, and one stored value may fan out
 * into several chained properties. Bindings are keyed by property name and carry an item id and an
 * optional attribute.
 */
package com.daldanex.repository.cache;

import com.daldanex.config3.Widget;
import com.daldanex.converters.ValueConverterRegistry;
import com.daldanex.model.DataObject;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.PropertyValue;
import com.daldanex.model.TimedValue;
import com.daldanex.model.WidgetBinding;
import com.daldanex.model.WidgetProperties;
import com.daldanex.model.WidgetProperty;
import com.daldanex.model.WidgetGroup;
import com.daldanex.storage.EntityType;
import com.daldanex.storage.StorageEntity;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public final class WidgetConverter implements Converter<Widget> {
    /**
     * Converts property values between their raw stored form and each property's value class.
     */
    private final ValueConverterRegistry converters;

    public WidgetConverter(ValueConverterRegistry converters) {
        this.converters = converters;
    }

    @Override
    public StorageEntity toConfig(Widget widget) {
        return StorageEntity.builder()
                .withId(widget.getId())
                .withEntityType(EntityType.WIDGET)
                .withValue("widgetType", String.valueOf(widget.source()))
                .withBoolean("demo", widget.isDemo())
                .withValue("platformId", widget.platformId())
                .withValue("properties", fromProperties(widget.values()))
                .withValue("desiredProperties", fromProperties(widget.desiredValues()))
                .withValue("bindings", fromBindings(widget.bindings()))
                .withValue("timestamp", widget.getTimestamp())
                .build();
    }

    @Override
    public Widget toModel(StorageEntity config) {
        // The group must be resolved first, because its property definitions decide how each
        // stored property and binding is decoded.
        WidgetGroup type = WidgetGroup.fromName(config.getString("widgetType"));
        WidgetProperties properties = WidgetProperties.forGroup(type);

        return Widget.builder()
                .id(config.getId())
                .type(type)
                .demo(config.getBoolean("demo"))
                .platformId(config.getStringOrNull("platformId"))
                .values(toProperties(config.getObject("properties"), properties))
                .desiredValues(toProperties(config.getObject("desiredProperties"), properties))
                .bindings(toBindings(config.getObject("bindings"), properties))
                .timestamp(config.getLong("timestamp"))
                .build();
    }

    private Set<PropertyValue<?>> toProperties(DataObject data,
                                               WidgetProperties groupProperties) {
        Set<PropertyValue<?>> properties = new HashSet<>();

        for (String propertyName : data.getKeys()) {
            WidgetProperty property = groupProperties.findProperty(propertyName);

            try {
                // A property is stored either as a plain value or as a value/timestamp pair
                Object rawValue = data.findObject(propertyName);
                Object value;
                long timestamp;
                // Only a DataObject that has a timestamp counts as the paired form. Any other
                // value, including a DataObject without one, is treated as a plain value.
                if (rawValue instanceof DataObject && ((DataObject) rawValue).containsKey("timestamp")) {
                    value = toPropertyValue(property, ((DataObject) rawValue).findObject("value"));
                    timestamp = ((DataObject) rawValue).getLong("timestamp");
                } else {
                    value = toPropertyValue(property, rawValue);
                    // Plain values have no stored timestamp, so the read time is used. After the
                    // next save they are written as pairs.
                    timestamp = System.currentTimeMillis();
                }
                List<WidgetProperty.ChainedProperty<?>> chainedProperties = groupProperties.propertiesFor(property);

                // A null value, or a property with no chained properties, is stored as a single
                // entry. Otherwise the value is split, and each chained property reads its own
                // part.
                if (value == null || chainedProperties.isEmpty()) {
                    properties.add(property.withValueAndTag(value, timestamp));
                } else for (WidgetProperty.ChainedProperty chainedProperty : chainedProperties) {
                    Object chainedValue = chainedProperty.read(value);
                    properties.add(chainedProperty.withValueAndTag(chainedValue, timestamp));
                }
            } catch (Exception e) {
                // Any failure on one property aborts the whole conversion, wrapped with the
                // property that caused it.
                throw new ChainedException("Unable to convert widget property value",
                        e, LogData.of("widget-property", property));
            }
        }

        return properties;
    }

    private DataObject fromProperties(Set<PropertyValue<?>> properties) {
        DataObject.DataObjectBuilder builder = DataObject.builder();

        for (PropertyValue<?> property : properties) {
            // Each entry is keyed by property name and always written in the value and timestamp
            // form.
            builder = builder.putDataObject(property.getProperty().getName(), fromProperty(property));
        }
        return builder.build();
    }

    private DataObject fromProperty(PropertyValue<?> property) {
        WidgetProperty wp = property.getProperty();
        TimedValue<?> tv = property.getValue();

        return DataObject.builder()
                .putObject("value", fromPropertyValue(wp, tv.getValue()))
                .putObject("timestamp", tv.getTimestamp())
                .build();
    }

    private Set<WidgetBinding> toBindings(DataObject data,
                                          WidgetProperties widgetProperties) {
        Set<WidgetBinding> bindings = new HashSet<>();

        for (String propertyName : data.getKeys()) {
            // The outer key is not used on read; the property comes from the "property" field
            // inside each binding object.
            bindings.add(toBinding(data.getDataObject(propertyName), widgetProperties));
        }
        return bindings;
    }

    private WidgetBinding toBinding(DataObject binding,
                                    WidgetProperties groupProperties) {
        WidgetProperty property = groupProperties.findProperty(binding.getString("property"));
        String itemId = binding.getString("itemId");
        ItemAttribute<?> itemAttribute = null;

        // The attribute is optional. A name that forName rejects is logged, and the binding is
        // kept with a null attribute.
        if (binding.containsKey("itemAttribute")) {
            try {
                itemAttribute = ItemAttribute.forName(binding.getString("itemAttribute"));
            } catch (Exception e) {
                Log.fatal(new ChainedException(e, LogData.of("binding-data", binding)));
            }
        }

        return WidgetBinding.builder()
                .setProperty(property)
                .setItemId(itemId)
                .setItemAttribute(itemAttribute)
                .build();
    }

    private DataObject fromBindings(Set<WidgetBinding> bindings) {
        DataObject.DataObjectBuilder builder = DataObject.builder();

        for (WidgetBinding binding : bindings) {
            builder = builder.putDataObject(binding.getProperty().getName(), fromBinding(binding));
        }
        return builder.build();
    }


    private DataObject fromBinding(WidgetBinding binding) {
        DataObject.DataObjectBuilder builder = DataObject.builder()
                .putString("property", binding.getProperty().getName())
                .putString("itemId", binding.getItemId());

        // The attribute key is written only when set, which matches the containsKey check in
        // toBinding.
        if (binding.getItemAttribute() != null) {
            builder = builder.putString("itemAttribute", String.valueOf(binding.getItemAttribute()));
        }
        return builder.build();
    }

    @Nullable
    private Object toPropertyValue(WidgetProperty property, @Nullable Object data) {
        // A null value returns null before any type check or conversion.
        if (data == null) {
            return null;
        }

        // List properties hold a list of strings in storage and a String array in the model.
        if (property instanceof WidgetProperty.ListProperty) {
            List<String> tags = (List<String>) data;
            return tags.toArray(new String[tags.size()]);
        } else {
            // A nested DataObject is turned into a map before conversion.
            if (data instanceof DataObject) {
                data = ((DataObject) data).toMap();
            }

            try {
                return converters.toValue(data, property.getValueClass());
            } catch (Exception e) {
                // When conversion fails, a ValueProperty logs the error and falls back to the
                // value from its own definition. Any other property type rethrows the exception.
                if (property instanceof WidgetProperty.ValueProperty) {
                    Log.fatal(e);
                    return ((WidgetProperty.ValueProperty) property).getValue();
                } else {
                    throw e;
                }
            }
        }
    }

    @Nullable
    private Object fromPropertyValue(WidgetProperty property, @Nullable Object value) {
        if (value == null) {
            return null;
        }

        if (property instanceof WidgetProperty.ListProperty) {
            // The inverse of the list case in toPropertyValue: the String array is stored as a
            // list.
            return Arrays.asList((String[]) value);
        } else {
            return converters.toRaw(value, property.getValueClass());
        }
    }
}
