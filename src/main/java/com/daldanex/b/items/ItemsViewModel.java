/*
 * Hand-written immutable value holding an unmodifiable list of items, created only through its
 * nested Builder. Equality, hash and string form all derive from that list.
 */
package com.daldanex.b.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class ItemsViewModel extends AbstractItemsViewModel {

    private final List<Object> items;

    private ItemsViewModel(Builder builder) {
        // clone=true keeps the builder's mutable ArrayList out of the value; zero or one element
        // yields the shared empty list or a singleton instead.
        items = createUnmodifiableList(true, builder.items);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ItemsViewModel && equalTo((ItemsViewModel) another);
    }

    private boolean equalTo(ItemsViewModel another) {
        return items.equals(another.items);
    }

    @Override
    public int hashCode() {
        // An empty list hashes to 1, giving 172192 + 1 + 5381 = 177574.
        return 172192 + items.hashCode() + 5381;
    }

    @Override
    public String toString() {
        return "ItemsViewModel{items=" + items + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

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
                // Reached only when clone is false: the caller's list is trimmed and wrapped
                // without copying, so the caller must stop changing it afterwards.
                if (list instanceof ArrayList) {
                    ((ArrayList<?>) list).trimToSize();
                }
                return Collections.unmodifiableList(list);
        }
    }

    @NotThreadSafe
    static final class Builder {

        private List<Object> items = new ArrayList<>();

        private Builder() {
        }

        public ItemsViewModel build() {
            return new ItemsViewModel(this);
        }
    }
}
