/*
 * Streams one page of a dashboard: the stored dashboard comes first, then each value from
 * observeDashboard, and every emission is mapped to pageAt(pageIndex). Because of concatWith, the
 * update stream is subscribed only after the first read succeeds, and a failed read ends the
 * stream before that.
 */
package com.daldanex.dashboard;

import com.daldanex.model.DashboardPage;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class ObserveDashboardPageUseCase extends BaseObservableUseCase<DashboardPage> {
  private final String dashboardId;
  private final int pageIndex;

  public ObserveDashboardPageUseCase(final String dashboardId,
                                     final int pageIndex,
                                     final UseCaseDependencies dependencies) {
    super("observe-dashboard-page", dependencies);
    this.dashboardId = dashboardId;
    this.pageIndex = pageIndex;
  }

  @Override protected io.reactivex.Observable<DashboardPage> createObservable() {
    return store.getDashboard(dashboardId)
                .toObservable()
                .concatWith(store.observeDashboard(dashboardId))
                .map(config -> config.pageAt(pageIndex));
  }
}
