/*
 * Declares the dashboard operations: single-value save, conversion and lookup by id, streams for
 * listing, name filtering and observing, and a Completable that clears dashboards, with
 * RepositoryFactory supplying the implementation.
 */
package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.config3.Dashboard;

public interface DashboardRepository extends Repository {
    Observable<Dashboard> observeDashboards();
    Single<Dashboard> save(Dashboard dashboard);
    Single<Dashboard> convert(Dashboard dashboard);
    Single<Dashboard> getDashboard(String dashboardId);
    Observable<Dashboard> listDashboardsByName(String predicate);
    Observable<Dashboard> listDashboards();
    Observable<Dashboard> observeDashboard(String dashboardId);
    Completable clearDashboards();
}
