/*
 * Immutable picker state: items, platforms, an optional search text and filter attributes, plus a
 * platform-by-id map computed once per instance. New instances come from the Builder, filled
 * directly or through from with an earlier model, or from withFilterAttributes, which reuses
 * everything except the filter set. Filter attributes are always stored as an unmodifiable set
 * that keeps first-seen order and drops duplicates. Equality and hashing ignore the derived map.
 */
package com.daldanex.itempicker;

import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Item;
import com.daldanex.model.ItemAttribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class ItemPickerModel extends AbstractItemPickerModel {

    private final Collection<Item> items;
    private final Collection<ImmutablePlatform> platforms;
    @Nullable
    private final String searchText;
    private final Set<ItemAttribute> filterAttributes;
    /**
     * Computed in the constructor and cached, so repeated lookups reuse one map.
     */
    private final Map<String, ImmutablePlatform> platformsById;

    private ItemPickerModel(Collection<Item> items,
                            Collection<ImmutablePlatform> platforms,
                            @Nullable String searchText,
                            Set<ItemAttribute> filterAttributes) {
        this.items = items;
        this.platforms = platforms;
        this.searchText = searchText;
        this.filterAttributes = filterAttributes;
        // Runs after platforms is assigned, because the inherited method iterates getPlatforms(),
        // which returns that field. It calls the super version because this class's override would
        // return the still-null platformsById.
        platformsById = requireNonNull(super.getPlatformsById(), "platformsById");
    }

    @Override
    public Collection<Item> getItems() {
        return items;
    }

    @Override
    public Collection<ImmutablePlatform> getPlatforms() {
        return platforms;
    }

    @Override
    public Map<String, ImmutablePlatform> getPlatformsById() {
        return platformsById;
    }

    @Override
    @Nullable
    public String getSearchText() {
        return searchText;
    }

    @Override
    public Set<ItemAttribute> getFilterAttributes() {
        return filterAttributes;
    }

    public final ItemPickerModel withFilterAttributes(Iterable<? extends ItemAttribute> elements) {
        // Returns this only when the very same object is passed in; an equal but distinct
        // collection still produces a new instance.
        if (filterAttributes == elements) {
            return this;
        }
        // A null element throws NullPointerException, and duplicates collapse: for example, [A, B,
        // A] becomes the set {A, B} in that order.
        Set<ItemAttribute> newValue = createUnmodifiableSet(createSafeList(elements, true, false));
        // items, platforms and searchText pass by reference to the new instance, and its
        // constructor rebuilds the platform map.
        return new ItemPickerModel(items, platforms, searchText, newValue);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ItemPickerModel && equalTo((ItemPickerModel) another);
    }

    /**
     * platformsById is left out because it is derived entirely from platforms.
     */
    private boolean equalTo(ItemPickerModel another) {
        return items.equals(another.items)
                && platforms.equals(another.platforms)
                && nullSafeEquals(searchText, another.searchText)
                && filterAttributes.equals(another.filterAttributes);
    }

    @Override
    public int hashCode() {
        // Uses the same 33*h + hash chain as the row model; a null search text contributes 0.
        int h = 5381;
        h += (h << 5) + items.hashCode();
        h += (h << 5) + platforms.hashCode();
        h += (h << 5) + hashCodeOf(searchText);
        h += (h << 5) + filterAttributes.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ItemPickerModel{items=" + items + ", platforms=" + platforms + ", searchText=" + searchText
                + ", filterAttributes=" + filterAttributes + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    private static int hashCodeOf(Object object) {
        return object != null ? object.hashCode() : 0;
    }

    private static boolean nullSafeEquals(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    /**
     * With checkNulls a null element throws, and with skipNulls it is dropped; skipNulls is tested
     * first. An empty Collection returns the shared empty list without iterating.
     */
    private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        ArrayList<T> list;
        if (iterable instanceof Collection) {
            if (((Collection<?>) iterable).size() == 0) {
                return Collections.emptyList();
            }
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
        }
        for (T element : iterable) {
            if (skipNulls && element == null) {
                continue;
            }
            if (checkNulls) {
                requireNonNull(element, "element");
            }
            list.add(element);
        }
        return list;
    }

    /**
     * Size 0 gives the empty set and size 1 a singleton. Larger lists become a LinkedHashSet copy,
     * wrapped unmodifiable, which keeps insertion order and removes duplicates.
     */
    private static <T> Set<T> createUnmodifiableSet(List<T> list) {
        switch (list.size()) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(list.get(0));
            default: {
                Set<T> set = new LinkedHashSet<>(list.size());
                set.addAll(list);
                return Collections.unmodifiableSet(set);
            }
        }
    }

    /**
     * Collects the fields for one model. items and platforms are required and tracked by bits 1
     * and 2 of initBits, which starts at 3; searchText and the filter list are optional.
     */
    @NotThreadSafe
    static final class Builder {
        @Nullable
        private Collection<Item> items;
        @Nullable
        private Collection<ImmutablePlatform> platforms;
        @Nullable
        private String searchText;
        // One bit per required attribute that has not been set yet
        private long initBits = 3L;
        /**
         * Duplicates are kept here and removed only when build converts the list to a set. The
         * list is never cleared, so repeated add or from calls accumulate attributes.
         */
        private List<ItemAttribute> filterAttributes = new ArrayList<>();

        private Builder() {
        }

        public final Builder from(ItemPickerModel instance) {
            return from((AbstractItemPickerModel) instance);
        }

        /**
         * A null search text is skipped, so any text already set on this builder survives, and the
         * filter attributes are appended to those already present.
         */
        final Builder from(AbstractItemPickerModel instance) {
            requireNonNull(instance, "instance");
            setItems(instance.getItems());
            setPlatforms(instance.getPlatforms());
            String searchTextValue = instance.getSearchText();
            if (searchTextValue != null) {
                setSearchText(searchTextValue);
            }
            addAllFilterAttributes(instance.getFilterAttributes());
            return this;
        }

        public final Builder setItems(Collection<Item> items) {
            this.items = requireNonNull(items, "items");
            initBits &= ~1L;
            return this;
        }

        public final Builder setPlatforms(Collection<ImmutablePlatform> platforms) {
            this.platforms = requireNonNull(platforms, "platforms");
            initBits &= ~2L;
            return this;
        }

        public final Builder setSearchText(@Nullable String searchText) {
            this.searchText = searchText;
            return this;
        }

        public final Builder addAllFilterAttributes(Iterable<? extends ItemAttribute> elements) {
            for (ItemAttribute element : elements) {
                filterAttributes.add(requireNonNull(element, "filterAttributes element"));
            }
            return this;
        }

        /**
         * Example: after only setItems, initBits is 3 & ~1 = 2, so build throws and names
         * platforms. The list is converted again on each call, so one builder can build several
         * models.
         */
        public ItemPickerModel build() {
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ItemPickerModel(items, platforms, searchText, createUnmodifiableSet(filterAttributes));
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("items");
            }
            if ((initBits & 2L) != 0L) {
                attributes.add("platforms");
            }
            return "Cannot build ItemPickerModel, some of required attributes are not set " + attributes;
        }
    }
}
