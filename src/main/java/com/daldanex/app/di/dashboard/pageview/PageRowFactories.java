/*
 * Passes a dashboard id and a page index straight to the PresenterFactory to build a
 * DashboardPage, without reading any screen extras.
 */
package com.daldanex.app.di.dashboard.pageview;

import com.daldanex.core.PresenterFactory;
import com.daldanex.dashboard3.DashboardPage;

abstract class PageRowFactories {
    static DashboardPage createPageRow(String dashboardId, int pageIndex, PresenterFactory factory) {
        return factory.createDashboardPage(dashboardId, pageIndex);
    }
}
