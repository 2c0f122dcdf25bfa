/*
 * Declares platform-sync operations layered on Repository. findByPlatformIdRx returns a Single and
 * so expects exactly one match, while findByPlatform and fetchAllPlatformSyncs stream from the
 * cache.
 */
package com.daldanex.repository;

import io.reactivex.Observable;
import io.reactivex.Single;
import com.daldanex.config3.ImmutablePlatformSync;

public interface PlatformSyncRepository extends Repository {

    /* SINGLE */
    Single<ImmutablePlatformSync> save(final ImmutablePlatformSync model);

    Single<ImmutablePlatformSync> saveSynced(final ImmutablePlatformSync model);

    /* RX */
    Observable<ImmutablePlatformSync> findAll();

    Observable<ImmutablePlatformSync> findByPlatform(final String key);

    Single<ImmutablePlatformSync> findById(final String key);

    Single<ImmutablePlatformSync> findByPlatformIdRx(final String key);

    Observable<ImmutablePlatformSync> fetchAllPlatformSyncs();

}
