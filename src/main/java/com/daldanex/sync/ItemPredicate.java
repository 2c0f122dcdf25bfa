/*
 * An RxJava Predicate bound to one Item. resolveItem in PlatformSync uses it to keep only the
 * attributes that PlatformSync.matchesFilter, and so Item.isSynced, accepts for that item.
 */
package com.daldanex.sync;

import io.reactivex.functions.Predicate;

import com.daldanex.config3.Item;
import com.daldanex.model.ItemAttribute;

final class ItemPredicate implements Predicate {

    private final Item item;

    private ItemPredicate(Item item) {
        this.item = item;
    }

    static Predicate of(Item item) {
        return new ItemPredicate(item);
    }

    @Override
    public boolean test(Object t) throws Exception {
        return PlatformSync.matchesFilter(
                item,
                (ItemAttribute) t
        );
    }
}
