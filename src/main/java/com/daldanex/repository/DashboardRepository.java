package com.daldanex.repository;

import b.b.b_2;
import b.b.r;
import b.b.y;

import com.daldanex.config3.Dashboard;

/**
 * Dashboard operations used by RepositoryFacade. RepositoryFactory supplies DashboardRepository2
 * as the implementation.
 */
public interface DashboardRepository extends Repository {
    r<Dashboard> observeDashboards();
    y<Dashboard> save(Dashboard dashboard);
    y<Dashboard> convert(Dashboard dashboard);
    y<Dashboard> getDashboard(String dashboardId);
    r<Dashboard> listDashboardsByName(String predicate);
    r<Dashboard> listDashboards();
    r<Dashboard> observeDashboard(String dashboardId);
    b_2 clearDashboards();
}
