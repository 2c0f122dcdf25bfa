/*
 * Binds the ModelRepository helpers to EntityType.PLATFORM. Reads combine cached models with store
 * queries supplied as lambdas, and save and saveSynced broadcast their model before touching the
 * store.
 */
package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.repository.cache.Converter;
import com.daldanex.storage.EntityStore;
import com.daldanex.storage.EntityType;

public final class PlatformRepositoryImpl
    extends ModelRepository<ImmutablePlatform>
    implements PlatformRepository {

    PlatformRepositoryImpl(final EntityStore api,
                           final Converter<ImmutablePlatform> converter) {
        super(api, EntityType.PLATFORM, converter);
    }

    @Override
    public Observable<ImmutablePlatform> findAll() {
        // Cached platforms are emitted before stored ones; distinct on id keeps the first copy, so
        // a cached entry wins over its stored version.
        return fetchFrom(() -> getApi()
            .loadByType(EntityType.PLATFORM));
    }

    @Override
    public Single<ImmutablePlatform> findById(final String id) {
        return fetchById(id, () -> getApi()
            .loadById(id));
    }

    @Override
    public Single<ImmutablePlatform> save(final ImmutablePlatform model) {
        return saveModel(model, PlatformSaveFunction.of(getApi()));
    }

    @Override
    public Single<ImmutablePlatform> saveSynced(final ImmutablePlatform model) {
        // Marks the model deleted, broadcasts it, then, unless transitory, deletes it from the
        // store by id.
        return deleteModelWith(model, PlatformIdLookupFunction.of(getApi()));
    }

    @Override
    public Observable<ImmutablePlatform> fetchAllPlatforms() {
        // Never reads the store: merges models broadcast by save and saveSynced with
        // modelCache.observeModels().
        return fetchAllCached();
    }

    @Override
    public Completable deleteDemo() {
        // Cache entries are removed before the store delete runs.
        return deleteMatching(
            ImmutablePlatform::isDemo,
            () -> getApi()
                .deleteByField(EntityType.PLATFORM, "demo", true));
    }

}
