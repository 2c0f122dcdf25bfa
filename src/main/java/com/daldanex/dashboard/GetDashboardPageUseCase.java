/*
 * Emits the error list of one dashboard page, not the page itself: the dashboard is read,
 * pageAt(pageIndex) picks the page and getErrors supplies the result. GetDashboardByPageUseCase
 * does the same lookup but stops at the page.
 */
package com.daldanex.dashboard;

import com.daldanex.model.DashboardError;
import com.daldanex.model.DashboardPage;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

public final class GetDashboardPageUseCase extends BaseSingleUseCase<List<DashboardError>> {
  private final String dashboardId;
  private final int pageIndex;

  public GetDashboardPageUseCase(final String dashboardId,
                                 final int pageIndex,
                                 final UseCaseDependencies dependencies) {
    super("get-dashboard-page", dependencies);
    this.dashboardId = dashboardId;
    this.pageIndex = pageIndex;
  }

  @Override protected io.reactivex.Single<List<DashboardError>> createSingle() {
    return store.getDashboard(dashboardId)
                .map(config -> config.pageAt(pageIndex))
                .map(DashboardPage::getErrors);
  }
}
