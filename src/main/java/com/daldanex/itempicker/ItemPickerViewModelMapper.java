/*
 * Turns an ItemPickerModel into an ItemPickerViewModel. toViewModel builds a per-item matcher from
 * the model's search text and filters, and buildItems keeps the matching visible items. buildItem
 * then fills a row from each item and its platform, and formatValue renders the matched
 * attribute's value as text with the injected formatters. Rows come out sorted case-insensitively
 * by platform name, then by label.
 */
package com.daldanex.itempicker;

import com.daldanex.core.ModelMapper;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Item;
import com.daldanex.config2.DateFormatter;
import com.daldanex.config2.NumberFormatter;
import com.daldanex.config2.PercentFormatter;
import com.daldanex.model.Brightness;
import com.daldanex.model.ColorPalette;
import com.daldanex.model.TemperatureValue;
import com.daldanex.model.HubType;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.LightState;
import com.daldanex.model.Timestamp;
import com.daldanex.model.Translatable;
import com.daldanex.functional.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ItemPickerViewModelMapper implements ModelMapper<ItemPickerViewModel, ItemPickerModel> {

    /**
     * Used only to format ColorPalette values in formatValue.
     */
    private final PercentFormatter quantityFormatter;
    private final DateFormatter dateFormatter;
    private final NumberFormatter numberFormatter;

    public ItemPickerViewModelMapper(PercentFormatter quantityFormatter,
                                     DateFormatter dateFormatter,
                                     NumberFormatter numberFormatter) {
        this.quantityFormatter = quantityFormatter;
        this.dateFormatter = dateFormatter;
        this.numberFormatter = numberFormatter;
    }

    @Override
    public ItemPickerViewModel toViewModel(ItemPickerModel model) {
        return ItemPickerViewModel.builder()
                .setItems(buildItems(model.getItems(), model.getPlatformsById(),
                        matchingAttribute(model)))
                .build();
    }

    /**
     * Keeps only items that are not hidden, match the search text and carry one of the filter
     * attributes. An empty filter
     * set matches nothing, so the result is then empty.
     */
    private List<ItemPickerItemViewModel> buildItems(Collection<Item> items,
                                                     Map<String, ImmutablePlatform> platformsById,
                                                     Function<Item, ItemAttribute> matchingAttribute) {
        List<ItemPickerItemViewModel> built = new ArrayList<>();

        for (Item item : items) {
            if (item.isHidden()) {
                continue;
            }

            // Null means the item does not match the search text or has none of the filter
            // attributes, so it gets no row.
            ItemAttribute attribute = matchingAttribute.apply(item);

            if (attribute == null) {
                continue;
            }

            // Each shown item's platform id must be in the map; otherwise the platform is null and
            // buildItem throws NullPointerException when it reads the platform type.
            built.add(buildItem(item, attribute,
                    platformsById.get(item.getPlatformId())));
        }

        // Sort by platform name, then by label
        Collections.sort(built, (item1, item2) -> {
            // Example: a row on platform "hall" sorts after one on "Attic" because case is
            // ignored. Rows on the same platform fall back to label order.
            int diff = item1.getPlatformName().compareToIgnoreCase(item2.getPlatformName());
            if (diff != 0) {
                return diff;
            }

            return item1.getLabel().compareToIgnoreCase(item2.getLabel());
        });

        return built;
    }

    private ItemPickerItemViewModel buildItem(Item item,
                                              ItemAttribute attribute,
                                              ImmutablePlatform platform) {
        // For HASS and OPENHAB platforms the row's name is the item's external id; for other hub
        // types it is the item name, which is always the label too.
        String name = platform.getType() == HubType.HASS || platform.getType() == HubType.OPENHAB
                ? item.getExternalId()
                : item.getName();

        return ItemPickerItemViewModel.builder()
                .setId(item.getId())
                .setName(name)
                .setLabel(item.getName())
                .setIcon(item.getIcon())
                .setValue(formatValue(item, attribute))
                .setPlatformName(platform.getName())
                .setPlatformIcon(platform.getIcon())
                .build();
    }

    private String formatValue(Item item, ItemAttribute attribute) {
        Object value = item.getValue(attribute);

        // A light state is reduced to one part, chosen in order as the color, then the brightness,
        // then the binary value; that part is then formatted below.
        if (value instanceof LightState) {
            LightState lightState = (LightState) value;
            if (lightState.getColor() != null) {
                value = lightState.getColor();
            } else if (lightState.getBrightness() != null) {
                value = lightState.getBrightness();
            } else {
                value = lightState.getBinary();
            }
        }

        if (value instanceof ColorPalette) {
            value = quantityFormatter.format((ColorPalette) value);
        } else if (value instanceof Number) {
            Number number = (Number) value;
            if (value instanceof Brightness) {
                // Fractions are truncated: a brightness whose intValue is 42 shows as "42%".
                value = number.intValue() + "%";
            } else if (value instanceof TemperatureValue) {
                // Temperatures pass 1 to formatNumber and get a degree sign appended; other
                // numbers use the one-argument formatNumber.
                value = numberFormatter.formatNumber(number, 1) + "\u00b0";
            } else {
                value = numberFormatter.formatNumber(number);
            }
        } else if (value instanceof Translatable) {
            value = ((Translatable) value).asText();
        } else if (value instanceof Timestamp) {
            Timestamp timestamp = (Timestamp) value;
            // The timestamp value is read as epoch milliseconds for java.util.Date and shown with
            // a long date and a short time.
            Date date = new Date(timestamp.getValue().longValue());
            value = dateFormatter.formatDate(date, DateFormatter.TimeStyle.SHORT,
                    DateFormatter.DateStyle.LONG);
        }

        // A null value gives a null row value, which the row builder allows. Types not handled
        // above, strings included, become text through String.valueOf.
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * Returns the first filter attribute the item has, or null if the item has none of them or its
     * name does not contain the search text.
     */
    private Function<Item, ItemAttribute> matchingAttribute(ItemPickerModel model) {
        return item -> {
            // The search text is read on every call. Matching is a case-sensitive substring test
            // on the item name.
            String searchText = model.getSearchText();
            if (searchText != null) {
                if (!item.getName().contains(searchText)) {
                    return null;
                }
            }

            Set<ItemAttribute> attributes = model.getFilterAttributes();
            if (!attributes.isEmpty()) {
                // Set iteration order decides which attribute wins when an item has several; for
                // the model's LinkedHashSet, that is the order in which the filters were added.
                for (ItemAttribute attribute : attributes) {
                    if (item.hasAttribute(attribute)) {
                        return attribute;
                    }
                }
            }

            return null;
        };
    }

}
