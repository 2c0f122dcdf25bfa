/*
 * Wraps an EntityStore as a Function that stores one entity: apply casts its argument to
 * StorageEntity, so any other input throws ClassCastException, and it returns the result of save
 * unchanged.
 */
package com.daldanex.repository;

import com.daldanex.storage.EntityStore;
import com.daldanex.storage.StorageEntity;
import com.daldanex.functional.Function;

final class ConfigSaveFunction implements Function {
    private final EntityStore rawStorage;

    private ConfigSaveFunction(EntityStore rawStorage) {
        this.rawStorage = rawStorage;
    }

    static Function create(EntityStore rawStorage) {
        return new ConfigSaveFunction(rawStorage);
    }

    @Override
    public Object apply(Object input) {
        return rawStorage.save((StorageEntity) input);
    }
}
