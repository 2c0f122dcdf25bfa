/*
 * Adapts the store's per-platform item-list lookup to a raw RxJava Function, so it can be handed
 * straight to flatMapSingle.
 */
package com.daldanex.bindable;

import io.reactivex.functions.Function;
import com.daldanex.repository.RepositoryFacade;

final class ItemKeyMapper implements Function {

    private final RepositoryFacade store;

    static Function of(final RepositoryFacade store) {
        return new ItemKeyMapper(store);
    }

    private ItemKeyMapper(final RepositoryFacade store) {
        this.store = store;
    }

    @Override
    public Object apply(final Object obj) {
        // The input must be a String platform id, or the cast throws ClassCastException.
        return this.store.getItemList((String)obj);
    }
}
