package com.daldanex.repository;

import b.b.b_2;
import b.b.r;
import b.b.y;

import com.daldanex.storage.EntityStore;
import com.daldanex.storage.StorageEntity;

/**
 * Works on the raw entity store with no converter. The facade uses it for raw entities and
 * transactions.
 */
public final class StorageTransactionalRepository implements TransactionalRepository {
    private final EntityStore rawStorage;

    StorageTransactionalRepository(EntityStore rawStorage) {
        this.rawStorage = rawStorage;
    }

    @Override
    public b_2 executeTransaction(b_2 runnable) {
        return b_2.a(rawStorage.runAfter(runnable.f()));
    }

    @Override
    public r<StorageEntity> fetchAll() {
        return r.a(rawStorage.loadAll());
    }

    /**
     * The result is built from the entity passed in, not one read back from storage.
     */
    @Override
    public y<StorageEntity> save(StorageEntity entity) {
        return b_2.a(rawStorage.save(entity)).a(entity);
    }

    @Override
    public y<Integer> count() {
        return y.a(rawStorage.count2());
    }

    @Override
    public b_2 deleteAll() {
        throw new UnsupportedOperationException("clear() is not implemented");
    }

    /**
     * Deletes by key with no check on entity kind.
     */
    @Override
    public b_2 deleteById(String key) {
        return b_2.a(rawStorage.deleteByKey(key));
    }
}
