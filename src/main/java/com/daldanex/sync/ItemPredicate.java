package com.daldanex.sync;

import b.b.e.k;

import com.daldanex.config3.Item;
import com.daldanex.model.ItemAttribute;

/**
 * Delegates to PlatformSync.matchesFilter for one item. Each tested value must be an ItemAttribute
 * or the cast throws.
 */
final class ItemPredicate implements k {

    private final Item item;

    private ItemPredicate(Item item) {
        this.item = item;
    }

    static k of(Item item) {
        return new ItemPredicate(item);
    }

    @Override
    public boolean a(Object t) throws Exception {
        return PlatformSync.matchesFilter(
                item,
                (ItemAttribute) t
        );
    }
}
