/*
 * Declares a decorator that maps a PageView to a PageView. Its Builder takes a dashboard id and a
 * page index before build.
 */
package com.daldanex.app.di.dashboard.pageview;

import com.daldanex.app.presentation.dashboard.page.PageView;

public interface PageViewDecorator {
    PageView decorate(PageView view);

    interface Builder {
        Builder setDashboardId(String dashboardId);

        Builder setPageIndex(int index);

        PageViewDecorator build();
    }
}
