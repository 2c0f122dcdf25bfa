/*
 * Implements WidgetRepository on ModelRepository bound to the WIDGET entity type. Operations hand
 * the inherited helpers storage calls on the store from getApi, and filtered queries also pass a
 * matching in-memory predicate.
 */
package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.config3.Widget;
import com.daldanex.repository.cache.Converter;
import com.daldanex.storage.EntityStore;
import com.daldanex.storage.EntityType;

public final class WidgetRepositoryImpl extends ModelRepository<Widget> implements WidgetRepository {
    WidgetRepositoryImpl(EntityStore store, Converter<Widget> converter) {
        super(store, EntityType.WIDGET, converter);
    }

    @Override
    public Observable<Widget> listWidgets(String platformId) {
        // platformId.equals is called on the argument, so a null platformId throws
        // NullPointerException once the predicate runs, while widgets whose platformId is null
        // simply fail to match.
        return fetchMatchingFrom(p -> platformId.equals(p.platformId()),
                () -> getApi().loadByField(EntityType.WIDGET, "platformId", platformId));
    }

    @Override
    public Single<Widget> getWidget(String id) {
        return fetchById(id, () -> getApi().loadById(id));
    }

    @Override
    public Single<Widget> saveWidget(Widget params) {
        // RawEntitySaver casts its input to StorageEntity, so saveModel must pass it converted
        // entities.
        return saveModel(params, RawEntitySaver.create(getApi()));
    }

    @Override
    public Single<Widget> deleteWidget(Widget params) {
        // RawKeyLookup casts its input to String and deletes by that id, so deleteModelWith must
        // pass it the widget's id.
        return deleteModelWith(params, RawKeyLookup.create(getApi()));
    }

    @Override
    public Observable<Widget> observeWidget(String platformId) {
        return findByPlatformId(platformId);
    }

    @Override
    public Completable clearWidgets() {
        // The in-memory predicate and the storage query both select widgets whose demo flag is
        // true.
        return deleteMatching(Widget::isDemo,
                () -> getApi().deleteByField(EntityType.WIDGET, "demo", true));
    }
}
