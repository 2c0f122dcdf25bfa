/*
 * Immutable list of picker rows produced by the mapper, plus an emptiness flag computed once from
 * that list. The Builder gathers rows in a mutable list and rejects nulls. The constructor copies
 * the rows into an unmodifiable list, so later builder changes cannot reach a built instance.
 */
package com.daldanex.itempicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class ItemPickerViewModel extends AbstractItemPickerViewModel {

    private final List<ItemPickerItemViewModel> items;
    private final boolean empty;

    private ItemPickerViewModel(Builder builder) {
        items = createUnmodifiableList(true, builder.items);
        // Must follow the items assignment, because the inherited isEmpty2 reads getItems(), which
        // returns this field.
        empty = super.isEmpty2();
    }

    @Override
    public List<ItemPickerItemViewModel> getItems() {
        return items;
    }

    @Override
    public boolean isEmpty2() {
        return empty;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ItemPickerViewModel && equalTo((ItemPickerViewModel) another);
    }

    private boolean equalTo(ItemPickerViewModel another) {
        return items.equals(another.items) && empty == another.empty;
    }

    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + items.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        h += (h << 5) + (empty ? 1231 : 1237);
        return h;
    }

    @Override
    public String toString() {
        return "ItemPickerViewModel{items=" + items + ", empty=" + empty + "}";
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

    /**
     * Size 0 returns the shared empty list and size 1 a singleton. Larger lists are copied when
     * clone is true; otherwise the given list is trimmed and wrapped without a copy. The
     * constructor always passes true.
     */
    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        switch (list.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(list.get(0));
            default:
                if (clone) {
                    return Collections.unmodifiableList(new ArrayList<>(list));
                }
                if (list instanceof ArrayList) {
                    ((ArrayList<?>) list).trimToSize();
                }
                return Collections.unmodifiableList(list);
        }
    }

    @NotThreadSafe
    static final class Builder {
        private List<ItemPickerItemViewModel> items = new ArrayList<>();

        private Builder() {
        }

        /**
         * Replaces the rows collected so far, whereas addAllItems appends. A null element throws
         * NullPointerException and leaves the elements added before it in the list.
         */
        public final Builder setItems(Iterable<? extends ItemPickerItemViewModel> elements) {
            items.clear();
            return addAllItems(elements);
        }

        public final Builder addAllItems(Iterable<? extends ItemPickerItemViewModel> elements) {
            for (ItemPickerItemViewModel element : elements) {
                items.add(requireNonNull(element, "items element"));
            }
            return this;
        }

        public ItemPickerViewModel build() {
            return new ItemPickerViewModel(this);
        }
    }

}
