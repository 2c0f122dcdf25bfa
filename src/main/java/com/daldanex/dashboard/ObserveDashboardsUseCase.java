/*
 * Streams the dashboard list: one read first, then a fresh getDashboardList read for each
 * observeDashboards emission, whose own value is ignored and serves only as a signal that
 * something changed.
 */
package com.daldanex.dashboard;

import com.daldanex.config3.Dashboard;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

public final class ObserveDashboardsUseCase extends BaseObservableUseCase<List<Dashboard>> {
  public ObserveDashboardsUseCase(final UseCaseDependencies dependencies) {
    super("observe-dashboards", dependencies);
  }

  @Override protected io.reactivex.Observable<List<Dashboard>> createObservable() {
    return store.getDashboardList()
                .toObservable()
                .concatWith(store.observeDashboards()
                        .flatMapSingle(ignored -> store.getDashboardList()));
  }
}
