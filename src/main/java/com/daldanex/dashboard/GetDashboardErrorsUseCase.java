/*
 * Reads a stored dashboard and emits the list its errors() returns. A failed read reaches callers
 * through BaseSingleUseCase, wrapped in a UseCaseException named get-dashboard-errors.
 */
package com.daldanex.dashboard;

import com.daldanex.model.DashboardError;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

public final class GetDashboardErrorsUseCase extends BaseSingleUseCase<List<DashboardError>> {
  private final String dashboardId;

  public GetDashboardErrorsUseCase(final String dashboardId, final UseCaseDependencies dependencies) {
    super("get-dashboard-errors", dependencies);
    this.dashboardId = dashboardId;
  }

  @Override protected io.reactivex.Single<List<DashboardError>> createSingle() {
    return store.getDashboard(dashboardId)
                .map(config -> config.errors());
  }
}
