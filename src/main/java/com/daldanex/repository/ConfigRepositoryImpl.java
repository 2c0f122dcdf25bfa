/*
 * Implements ConfigRepository on ModelRepository, bound to the CONFIG entity type and a Config
 * converter; reads and writes go through the inherited helpers and the store returned by getApi.
 */
package com.daldanex.repository;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.config3.Config;
import com.daldanex.repository.cache.Converter;
import com.daldanex.storage.EntityStore;
import com.daldanex.storage.EntityType;

public final class ConfigRepositoryImpl extends ModelRepository<Config> implements ConfigRepository {
    ConfigRepositoryImpl(EntityStore store, Converter<Config> converter) {
        super(store, EntityType.CONFIG, converter);
    }

    @Override
    public Single<Config> getConfig(String id) {
        // Passes the id along with a supplier that loads it from storage; fetchById decides when
        // that supplier runs.
        return fetchById(id, () -> getApi().loadById(id));
    }

    @Override
    public Single<Config> saveConfig(Config params) {
        // The save function casts its input to StorageEntity, so saveModel must hand it converted
        // entities rather than Config objects.
        return saveModel(params, ConfigSaveFunction.create(getApi()));
    }

    @Override
    public Observable<Config> observeConfig(String id) {
        return fetchAllCached();
    }
}
