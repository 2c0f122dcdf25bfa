/*
 * Reports the page limit of the dashboard named by pageKey as reached at three or more pages. For
 * example, 2 pages emit false and 3 emit true, unless a trial license is set.
 */
package com.daldanex.licensing;

import io.reactivex.Observable;

import com.daldanex.usecase.base.UseCaseDependencies;

public final class ObserveDashboardPageLimit extends LicenseLimitObserver {

    private final String pageKey;

    public ObserveDashboardPageLimit(String pageKey, UseCaseDependencies dependencies) {
        super("observe-licensing-dashboard-page-limit", dependencies);
        this.pageKey = pageKey;
    }

    @Override
    Observable<Boolean> lazyObservable() {
        return useCases.observeDashboard(pageKey).execute().map(dashboard -> dashboard.pageCount() >= 3);
    }

}
