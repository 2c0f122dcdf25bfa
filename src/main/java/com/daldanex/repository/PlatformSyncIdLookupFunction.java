/*
 * Adapts an EntityStore into the raw Function that PlatformSyncRepositoryImpl.saveSynced passes to
 * deleteModelWith. deleteWith applies it to the model's id, returning the store's deleteById
 * result to complete on.
 */
package com.daldanex.repository;

import com.daldanex.storage.EntityStore;
import com.daldanex.functional.Function;

final class PlatformSyncIdLookupFunction implements Function {

    private final EntityStore store;

    private PlatformSyncIdLookupFunction(final EntityStore store) {
        this.store = store;
    }

    static Function of(final EntityStore store) {
        return new PlatformSyncIdLookupFunction(store);
    }

    @Override
    public Object apply(final Object key) {
        return this.store.deleteById((String) key);
    }

}
