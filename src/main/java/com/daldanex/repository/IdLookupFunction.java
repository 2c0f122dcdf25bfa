/*
 * Wraps an EntityStore so that applying this function to a key casts the key to String and returns
 * the result of the store's deleteById call for it.
 */
package com.daldanex.repository;

import com.daldanex.storage.EntityStore;
import com.daldanex.functional.Function;

final class IdLookupFunction implements Function {

    private final EntityStore store;

    private IdLookupFunction(final EntityStore store) {
        this.store = store;
    }

    static Function of(final EntityStore store) {
        return new IdLookupFunction(store);
    }

    @Override
    public Object apply(final Object key) {
        return this.store.deleteById((String) key);
    }

}
