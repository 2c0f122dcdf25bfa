/*
 * Declares the picker's state as an Immutables value: the items, the platforms, an optional search
 * text and the set of filter attributes. A derived map indexes the platforms by id so that each
 * item can find its platform. Because the map is auxiliary, it stays out of equality and hashing.
 */
package com.daldanex.itempicker;

import com.daldanex.core.BaseModel;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Item;
import com.daldanex.model.ItemAttribute;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
abstract class AbstractItemPickerModel extends BaseModel {

    AbstractItemPickerModel() {
        super();
    }

    abstract Collection<Item> getItems();

    abstract Collection<ImmutablePlatform> getPlatforms();

    /**
     * Platforms keyed by their id.
     */
    @Value.Auxiliary
    @Value.Derived
    Map<String, ImmutablePlatform> getPlatformsById() {
        Map<String, ImmutablePlatform> map = new HashMap<>();
        for (ImmutablePlatform platform : getPlatforms()) {
            // A later platform with the same id replaces an earlier one in the map.
            map.put(platform.getId(), platform);
        }
        return map;
    }

    @Nullable
    abstract String getSearchText();

    abstract Set<ItemAttribute> getFilterAttributes();
}
