/*
 * Reads, writes and deletes dashboards through the ModelRepository base, which is bound at
 * construction to the DASHBOARD entity type and a DashboardConverter. Each method gives a
 * base-class helper a loader from getApi(). Together they list all dashboards, filter by platform
 * id, fetch one, save, delete, and bulk-remove demo dashboards. The two observe methods call base
 * helpers without any loader.
 */
package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.config3.Dashboard;
import com.daldanex.repository.cache.DashboardConverter;
import com.daldanex.storage.EntityStore;
import com.daldanex.storage.EntityType;

public final class DashboardRepository2 extends ModelRepository<Dashboard> implements DashboardRepository {

    DashboardRepository2(EntityStore store, DashboardConverter converter) {
        super(store, EntityType.DASHBOARD, converter);
    }

    @Override
    public Observable<Dashboard> listDashboards() {
        return fetchFrom(() -> getApi().loadByType(EntityType.DASHBOARD));
    }

    @Override
    public Observable<Dashboard> listDashboardsByName(final String platformId) {
        // The in-memory predicate and the store query both test platformId. A null platformId
        // makes the predicate throw on equals.
        return fetchMatchingFrom(dashboard -> platformId.equals(dashboard.platformId()), () ->
                getApi().loadByField(EntityType.DASHBOARD, "platformId", platformId));
    }

    @Override
    public Single<Dashboard> getDashboard(String dashboardId) {
        return fetchById(dashboardId, () -> getApi().loadById(dashboardId));
    }

    @Override
    public Single<Dashboard> save(Dashboard dashboard) {
        return saveModel(dashboard, getApi()::save);
    }

    @Override
    public Single<Dashboard> convert(Dashboard dashboard) {
        // Deletes the dashboard by handing it, together with the store's deleteById, to
        // deleteModelWith.
        return deleteModelWith(dashboard, getApi()::deleteById);
    }

    @Override
    public Observable<Dashboard> observeDashboards() {
        return fetchAllCached();
    }

    @Override
    public Observable<Dashboard> observeDashboard(String platformId) {
        return findByPlatformId(platformId);
    }

    @Override
    public Completable clearDashboards() {
        // Targets only demo dashboards. The in-memory test reads demo(), and the store query
        // matches a demo field equal to true.
        return deleteMatching(Dashboard::demo, () ->
                getApi().deleteByField(EntityType.DASHBOARD, "demo", true));
    }
}
