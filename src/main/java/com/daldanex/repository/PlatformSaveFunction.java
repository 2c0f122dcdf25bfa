/*
 * Adapts an EntityStore into the raw Function that PlatformRepositoryImpl.save passes to
 * saveModel. It is applied to the reverted StorageEntity, and the store's save publisher is
 * awaited.
 */
package com.daldanex.repository;

import com.daldanex.storage.EntityStore;
import com.daldanex.storage.StorageEntity;
import com.daldanex.functional.Function;

final class PlatformSaveFunction implements Function {

    private final EntityStore store;

    private PlatformSaveFunction(final EntityStore store) {
        this.store = store;
    }

    static Function of(final EntityStore store) {
        return new PlatformSaveFunction(store);
    }

    @Override
    public Object apply(final Object entity) {
        return this.store.save((StorageEntity) entity);
    }

}
