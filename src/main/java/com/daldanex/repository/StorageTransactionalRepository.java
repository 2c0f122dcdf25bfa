/*
 * Exposes the raw EntityStore as RxJava sources with no model conversion, turning each Publisher
 * the store returns into the matching Observable, Single or Completable.
 */
package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.storage.EntityStore;
import com.daldanex.storage.StorageEntity;

public final class StorageTransactionalRepository implements TransactionalRepository {
    private final EntityStore rawStorage;

    StorageTransactionalRepository(EntityStore rawStorage) {
        this.rawStorage = rawStorage;
    }

    @Override
    public Completable executeTransaction(Completable runnable) {
        // The runnable becomes a Flowable handed to runAfter; the result completes when the
        // store's publisher completes, and any items it publishes are ignored.
        return Completable.fromPublisher(rawStorage.runAfter(runnable.toFlowable()));
    }

    @Override
    public Observable<StorageEntity> fetchAll() {
        return Observable.fromPublisher(rawStorage.loadAll());
    }

    @Override
    public Single<StorageEntity> save(StorageEntity entity) {
        // Waits for the store's save to complete and then emits the entity passed in, not anything
        // the store published.
        return Completable.fromPublisher(rawStorage.save(entity)).toSingleDefault(entity);
    }

    @Override
    public Single<Integer> count() {
        // Single.fromPublisher signals an error if countAll publishes no value or more than one.
        return Single.fromPublisher(rawStorage.countAll());
    }

    @Override
    public Completable deleteAll() {
        throw new UnsupportedOperationException("clear() is not implemented");
    }

    @Override
    public Completable deleteById(String key) {
        // Completes when the store's delete publisher completes.
        return Completable.fromPublisher(rawStorage.deleteByKey(key));
    }
}
