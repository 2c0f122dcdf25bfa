/*
 * Reports the dashboard limit as reached once at least one dashboard exists. An empty list emits
 * false and a list of one emits true.
 */
package com.daldanex.licensing;

import io.reactivex.Observable;

import com.daldanex.usecase.base.UseCaseDependencies;

public final class ObserveDashboardLimit extends LicenseLimitObserver {

    public ObserveDashboardLimit(UseCaseDependencies dependencies) {
        super("observe-licensing-dashboard-limit", dependencies);
    }

    @Override
    Observable<Boolean> lazyObservable() {
        return useCases.dashboardList().execute().map(dashboards -> dashboards.size() >= 1);
    }

}
