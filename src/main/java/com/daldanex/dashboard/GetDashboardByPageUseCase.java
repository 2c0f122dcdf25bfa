/*
 * Emits one page of a stored dashboard: getDashboard is read and pageAt(pageIndex) picks the page.
 * The name given to the base class is get-dashboard, so errors from this use case are wrapped
 * under that name.
 */
package com.daldanex.dashboard;

import com.daldanex.model.DashboardPage;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class GetDashboardByPageUseCase extends BaseSingleUseCase<DashboardPage> {
  private final String dashboardId;
  private final int pageIndex;

  public GetDashboardByPageUseCase(final String dashboardId,
                                   final int pageIndex,
                                   final UseCaseDependencies dependencies) {
    super("get-dashboard", dependencies);
    this.dashboardId = dashboardId;
    this.pageIndex = pageIndex;
  }

  @Override protected io.reactivex.Single<DashboardPage> createSingle() {
    return store.getDashboard(dashboardId)
                .map(config -> config.pageAt(pageIndex));
  }
}
