/*
 * Streams a dashboard as its stored value followed by each value observeDashboard emits.
 * concatWith subscribes to the updates only once the read has succeeded, and an error in either
 * part ends the stream.
 */
package com.daldanex.dashboard;

import com.daldanex.config3.Dashboard;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class ObserveDashboardUseCase extends BaseObservableUseCase<Dashboard> {
  private final String dashboardId;

  public ObserveDashboardUseCase(final String dashboardId, final UseCaseDependencies dependencies) {
    super("observe-dashboard", dependencies);
    this.dashboardId = dashboardId;
  }

  @Override protected io.reactivex.Observable<Dashboard> createObservable() {
    return store.getDashboard(dashboardId)
                .toObservable()
                .concatWith(store.observeDashboard(dashboardId));
  }
}
