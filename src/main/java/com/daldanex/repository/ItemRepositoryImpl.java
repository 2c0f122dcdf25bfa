package com.daldanex.repository;

import b.b.b_2;
import b.b.r;
import b.b.y;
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
    public r<Item> findByPlatformIdRx(final String platformId) {
        // Cached items are matched on getPlatformId and stored ones on the "platformId" field. The
        // two must agree for results to line up.
        return fetchMatchingFrom(
            item -> platformId.equals(item.getPlatformId()),
            () -> getApi()
            .loadByField(EntityType.ITEM, "platformId", platformId));
    }

    @Override
    public y<Item> findById(final String id) {
        // loadById is not limited to EntityType.ITEM, and conversion errors reach the caller.
        return fetchById(id, () -> getApi()
            .loadById(id));
    }

    @Override
    public y<Item> save(final Item model) {
        return saveModel(model, ItemSaveFunction.of(getApi()));
    }

    @Override
    public y<Item> saveSynced(final Item model) {
        // Routes through deleteModelWith: the item is marked demo, and its id is passed to
        // deleteById.
        return deleteModelWith(model, ItemIdLookupFunction.of(getApi()));
    }

    @Override
    public r<Item> findByPlatform(final String key) {
        // Reads the cache only; no storage query is made.
        return fetchMatching(item -> key.equals(item.getPlatformId()));
    }

    @Override
    public r<Item> findByIdRx(final String key) {
        return findByPlatformId(key);
    }

    @Override
    public b_2 deleteDemo() {
        // Cached entries with isDemo are removed, then storage rows with demo=true are deleted.
        return deleteMatching(
            Item::isDemo,
            () -> getApi()
                .deleteByField(EntityType.ITEM, "demo", true));
    }

}
