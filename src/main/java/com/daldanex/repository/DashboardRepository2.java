package com.daldanex.repository;

import b.b.b_2;
import b.b.r;
import b.b.y;

import com.daldanex.config3.Dashboard;
import com.daldanex.repository.cache.DashboardConverter;
import com.daldanex.storage.EntityStore;
import com.daldanex.storage.EntityType;

public final class DashboardRepository2 extends ModelRepository<Dashboard> implements DashboardRepository {

    DashboardRepository2(EntityStore store, DashboardConverter converter) {
        super(store, EntityType.DASHBOARD, converter);
    }

    @Override
    public r<Dashboard> listDashboards() {
        return fetch(() -> getApi().loadByType(EntityType.DASHBOARD));
    }

    @Override
    public r<Dashboard> listDashboardsByName(final String platformId) {
        // The argument must not be null because it is the receiver of equals; a dashboard's own
        // platformId may be null and then simply fails to match.
        return fetchMatching(dashboard -> platformId.equals(dashboard.platformId()), () ->
                getApi().loadByField(EntityType.DASHBOARD, "platformId", platformId));
    }

    @Override
    public y<Dashboard> getDashboard(String dashboardId) {
        return fetchById(dashboardId, () -> getApi().loadById(dashboardId));
    }

    @Override
    public y<Dashboard> save(Dashboard dashboard) {
        return saveWith(dashboard, getApi()::save);
    }

    @Override
    public y<Dashboard> convert(Dashboard dashboard) {
        return convertWith(dashboard, getApi()::update);
    }

    @Override
    public r<Dashboard> observeDashboards() {
        return fetchAllCached();
    }

    @Override
    public r<Dashboard> observeDashboard(String platformId) {
        return findByPlatformId(platformId);
    }

    @Override
    public b_2 clearDashboards() {
        // The in-memory predicate and the store query must select the same dashboards. Both match
        // demo set to true, so non-demo dashboards are kept.
        return clearWhere(Dashboard::demo, () ->
                getApi().deleteByField(EntityType.DASHBOARD, "demo", true));
    }
}
