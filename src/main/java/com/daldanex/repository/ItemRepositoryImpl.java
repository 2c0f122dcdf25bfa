/*
 * Binds the ModelRepository helpers to EntityType.ITEM. Each method pairs a condition tested
 * against cached models with a Supplier of an EntityStore query, or uses the cache alone.
 */
package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import com.daldanex.config3.Item;
import com.daldanex.repository.cache.Converter;
import com.daldanex.storage.EntityStore;
import com.daldanex.storage.EntityType;

public final class ItemRepositoryImpl
    extends ModelRepository<Item>
    implements ItemRepository {

    ItemRepositoryImpl(final EntityStore api,
                       final Converter<Item> converter) {
        super(api, EntityType.ITEM, converter);
    }

    @Override
    public Observable<Item> findByPlatformIdRx(final String platformId) {
        // Cached items whose platformId equals the argument come first, then items loaded by the
        // "platformId" field. Distinct on id drops stored copies of items already emitted from the
        // cache, and conversion failures are logged and skipped.
        return fetchMatchingFrom(
            item -> platformId.equals(item.getPlatformId()),
            () -> getApi()
            .loadByField(EntityType.ITEM, "platformId", platformId));
    }

    @Override
    public Single<Item> findById(final String id) {
        return fetchById(id, () -> getApi()
            .loadById(id));
    }

    @Override
    public Single<Item> save(final Item model) {
        return saveModel(model, ItemSaveFunction.of(getApi()));
    }

    @Override
    public Single<Item> saveSynced(final Item model) {
        // deleteModelWith marks the model deleted and stamps the time, passes it through the cache
        // and broadcasts it. Unless it is transitory, the store then deletes it by id.
        return deleteModelWith(model, ItemIdLookupFunction.of(getApi()));
    }

    @Override
    public Observable<Item> findByPlatform(final String key) {
        // Searches only the cache stream and later broadcasts; the store is not queried.
        return fetchMatching(item -> key.equals(item.getPlatformId()));
    }

    @Override
    public Observable<Item> findByIdRx(final String key) {
        // findByPlatformId compares key with each model's getId.
        return findByPlatformId(key);
    }

    @Override
    public Completable deleteDemo() {
        // Cached demo items are dropped first; then the store deletes entities whose "demo" field
        // is true.
        return deleteMatching(
            Item::isDemo,
            () -> getApi()
                .deleteByField(EntityType.ITEM, "demo", true));
    }

}
