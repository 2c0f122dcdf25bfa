/*
 * Binds the ModelRepository helpers to EntityType.PLATFORM_SYNC. Store-backed reads list cached
 * models first and dedupe by id, while cache-only reads merge save and delete broadcasts with the
 * cache stream.
 */
package com.daldanex.repository;

import io.reactivex.Observable;
import io.reactivex.Single;
import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.repository.cache.Converter;
import com.daldanex.storage.EntityStore;
import com.daldanex.storage.EntityType;

public final class PlatformSyncRepositoryImpl
    extends ModelRepository<ImmutablePlatformSync>
    implements PlatformSyncRepository {

    PlatformSyncRepositoryImpl(final EntityStore api,
                               final Converter<ImmutablePlatformSync> converter) {
        super(api, EntityType.PLATFORM_SYNC, converter);
    }

    @Override
    public Observable<ImmutablePlatformSync> findAll() {
        return fetchFrom(() -> getApi()
            .loadByType(EntityType.PLATFORM_SYNC));
    }

    @Override
    public Single<ImmutablePlatformSync> findByPlatformIdRx(final String platformId) {
        // singleOrError fails with NoSuchElementException if nothing matches. It fails with
        // IllegalArgumentException if two distinct ids match, for example a cached sync plus a
        // different stored one for the same platformId.
        return fetchMatchingFrom(
            obj -> platformId.equals(obj.getPlatformId()),
            () -> getApi()
                .loadByField(EntityType.PLATFORM_SYNC, "platformId", platformId)
        ).singleOrError();
    }

    @Override
    public Single<ImmutablePlatformSync> findById(final String id) {
        // A cached model is returned directly. Otherwise the store load must yield exactly one
        // entity, and conversion errors fail the Single.
        return fetchById(id, () -> getApi()
            .loadById(id));
    }

    @Override
    public Single<ImmutablePlatformSync> save(final ImmutablePlatformSync model) {
        return saveModel(model, PlatformSyncSaveFunction.of(getApi()));
    }

    @Override
    public Single<ImmutablePlatformSync> saveSynced(final ImmutablePlatformSync model) {
        // Runs the delete path: the model is marked deleted, then removed from store by id unless
        // transitory.
        return deleteModelWith(model, PlatformSyncIdLookupFunction.of(getApi()));
    }

    @Override
    public Observable<ImmutablePlatformSync> fetchAllPlatformSyncs() {
        return fetchAllCached();
    }

    @Override
    public Observable<ImmutablePlatformSync> findByPlatform(final String platformId) {
        // findByPlatformId compares platformId with each cached model's getId.
        return findByPlatformId(platformId);
    }

}
