package com.daldanex.repository;

import b.b.r;
import b.b.y;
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
    public r<ImmutablePlatformSync> findAll() {
        return fetchFrom(() -> getApi()
            .loadByType(EntityType.PLATFORM_SYNC));
    }

    @Override
    public y<ImmutablePlatformSync> findByPlatformIdRx(final String platformId) {
        // Cached entries are matched on getPlatformId and stored ones on the "platformId" field.
        // All matches feed the trailing call that yields one result.
        return fetchMatchingFrom(
            obj -> platformId.equals(obj.getPlatformId()),
            () -> getApi()
                .loadByField(EntityType.PLATFORM_SYNC, "platformId", platformId)
        ).n();
    }

    @Override
    public y<ImmutablePlatformSync> findById(final String id) {
        // loadById is not restricted to EntityType.PLATFORM_SYNC, and conversion errors reach the
        // caller.
        return fetchById(id, () -> getApi()
            .loadById(id));
    }

    @Override
    public y<ImmutablePlatformSync> save(final ImmutablePlatformSync model) {
        return saveModel(model, PlatformSyncSaveFunction.of(getApi()));
    }

    @Override
    public y<ImmutablePlatformSync> saveSynced(final ImmutablePlatformSync model) {
        // Uses deleteModelWith: the model is marked demo, and its id goes to deleteById.
        return deleteModelWith(model, PlatformSyncIdLookupFunction.of(getApi()));
    }

    @Override
    public r<ImmutablePlatformSync> fetchAllPlatformSyncs() {
        return fetchAllCached();
    }

    @Override
    public r<ImmutablePlatformSync> findByPlatform(final String platformId) {
        // The given value is compared with getId, not getPlatformId, and only cached and broadcast
        // data is searched.
        return findByPlatformId(platformId);
    }

}
