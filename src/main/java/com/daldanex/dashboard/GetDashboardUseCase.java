/*
 * Emits the stored dashboard with the given id exactly as getDashboard returns it, with no
 * mapping; errors reach callers wrapped under the name get-dashboard.
 */
package com.daldanex.dashboard;

import com.daldanex.config3.Dashboard;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class GetDashboardUseCase extends BaseSingleUseCase<Dashboard> {
  private final String dashboardId;

  public GetDashboardUseCase(final String dashboardId,
                             final UseCaseDependencies dependencies) {
    super("get-dashboard", dependencies);
    this.dashboardId = dashboardId;
  }

  @Override protected io.reactivex.Single<Dashboard> createSingle() {
    return store.getDashboard(dashboardId);
  }
}
