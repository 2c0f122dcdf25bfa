package com.daldanex.repository;

import b.b.b_2;
import b.b.r;
import b.b.y;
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
    public r<ImmutablePlatform> findAll() {
        // Reads both the cache and the store for EntityType.PLATFORM. Conversion failures are
        // logged, not raised.
        return fetchFrom(() -> getApi()
            .loadByType(EntityType.PLATFORM));
    }

    @Override
    public y<ImmutablePlatform> findById(final String id) {
        // loadById is not limited to EntityType.PLATFORM, and conversion errors reach the caller.
        return fetchById(id, () -> getApi()
            .loadById(id));
    }

    @Override
    public y<ImmutablePlatform> save(final ImmutablePlatform model) {
        return saveModel(model, PlatformSaveFunction.of(getApi()));
    }

    @Override
    public y<ImmutablePlatform> saveSynced(final ImmutablePlatform model) {
        // Goes through deleteModelWith, so the platform is marked demo and removed by id.
        return deleteModelWith(model, PlatformIdLookupFunction.of(getApi()));
    }

    @Override
    public r<ImmutablePlatform> fetchAllPlatforms() {
        return fetchAllCached();
    }

    @Override
    public b_2 deleteDemo() {
        // Cached entries are selected with isDemo, and stored ones by the "demo" field set to
        // true.
        return deleteMatching(
            ImmutablePlatform::isDemo,
            () -> getApi()
                .deleteByField(EntityType.PLATFORM, "demo", true));
    }

}
