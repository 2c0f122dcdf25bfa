/*
 * Declares the platform-specific operations layered on Repository: single lookups and saves,
 * streams read from the store or from the cache, and a Completable that removes demo platforms.
 */
package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import com.daldanex.config3.ImmutablePlatform;

public interface PlatformRepository extends Repository {

    /* SINGLE */
    Single<ImmutablePlatform> findById(final String key);

    Single<ImmutablePlatform> save(final ImmutablePlatform model);

    Single<ImmutablePlatform> saveSynced(final ImmutablePlatform model);

    /* RX */
    Observable<ImmutablePlatform> findAll();

    /**
     * PlatformRepositoryImpl serves this from cache and broadcasts only.
     */
    Observable<ImmutablePlatform> fetchAllPlatforms();

    /* VOID */
    Completable deleteDemo();

}
