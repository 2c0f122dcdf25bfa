package com.daldanex.repository;

import b.b.b_2;
import b.b.r;
import b.b.y;

import com.daldanex.config3.Widget;
import com.daldanex.repository.cache.Converter;
import com.daldanex.storage.EntityStore;
import com.daldanex.storage.EntityType;

public final class WidgetRepositoryImpl extends ModelRepository<Widget> implements WidgetRepository {
    WidgetRepositoryImpl(EntityStore store, Converter<Widget> converter) {
        super(store, EntityType.WIDGET, converter);
    }

    /**
     * platformId must not be null, because equals is called on it. Storage is queried by the
     * "platformId" field.
     */
    @Override
    public r<Widget> listWidgets(String platformId) {
        return queryMatching(p -> platformId.equals(p.message()),
                () -> getApi().loadByField(EntityType.WIDGET, "platformId", platformId));
    }

    @Override
    public y<Widget> getWidget(String id) {
        return lookupById(id, () -> getApi().loadById(id));
    }

    /**
     * Saves through RawEntitySaver on the same store this repository reads from.
     */
    @Override
    public y<Widget> saveWidget(Widget params) {
        return persistModel(params, RawEntitySaver.create(getApi()));
    }

    /**
     * Deletion goes through RawKeyLookup on the same store.
     */
    @Override
    public y<Widget> deleteWidget(Widget params) {
        return removeWith(params, RawKeyLookup.create(getApi()));
    }

    @Override
    public r<Widget> observeWidget(String platformId) {
        return findByPlatformId(platformId);
    }

    @Override
    public b_2 clearWidgets() {
        return deleteMatching(Widget::isStrict,
                () -> getApi().deleteByField(EntityType.WIDGET, "demo", true));
    }
}
