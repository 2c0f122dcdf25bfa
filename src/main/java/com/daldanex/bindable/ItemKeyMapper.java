package com.daldanex.bindable;

import b.b.e.h;
import com.daldanex.repository.RepositoryFacade;

/**
 * Fetches the item list keyed by a platform's shim() value.
 */
final class ItemKeyMapper implements h {

    private final RepositoryFacade store;

    static h of(final RepositoryFacade store) {
        return new ItemKeyMapper(store);
    }

    private ItemKeyMapper(final RepositoryFacade store) {
        this.store = store;
    }

    @Override
    public Object a(final Object obj) {
        // The input must be a String, or the cast throws ClassCastException.
        return this.store.getItemList((String)obj);
    }
}
