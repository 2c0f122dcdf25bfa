/*
 * Adapts an EntityStore into the raw Function that PlatformSyncRepositoryImpl.save passes to
 * saveModel. Applied to the reverted StorageEntity, it returns the store's save publisher.
 */
package com.daldanex.repository;

import com.daldanex.storage.EntityStore;
import com.daldanex.storage.StorageEntity;
import com.daldanex.functional.Function;

final class PlatformSyncSaveFunction implements Function {

    private final EntityStore store;

    private PlatformSyncSaveFunction(final EntityStore store) {
        this.store = store;
    }

    static Function of(final EntityStore store) {
        return new PlatformSyncSaveFunction(store);
    }

    @Override
    public Object apply(final Object entity) {
        return this.store.save((StorageEntity) entity);
    }

}
