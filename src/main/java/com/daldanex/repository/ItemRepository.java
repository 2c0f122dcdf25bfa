/*
 * Declares the Item-specific operations layered on Repository. Lookups and saves of one item
 * return Single, streaming lookups return Observable, and removal of demo items returns a
 * Completable.
 */
package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import com.daldanex.config3.Item;

public interface ItemRepository extends Repository {

    /* SINGLE */
    Single<Item> findById(final String key);

    Single<Item> save(final Item model);

    /**
     * ItemRepositoryImpl runs this through deleteModelWith, not a save.
     */
    Single<Item> saveSynced(final Item model);

    /* RX */
    Observable<Item> findByIdRx(final String key);

    Observable<Item> findByPlatform(final String key);

    Observable<Item> findByPlatformIdRx(final String key);

    /* VOID */
    Completable deleteDemo();

}
