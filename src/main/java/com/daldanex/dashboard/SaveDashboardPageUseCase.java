/*
 * Saves one page into a stored dashboard by reading it, applying withPage(page) and saving through
 * SavePageMapper. The Single then emits the page given to the constructor, not what the save
 * returns, so callers get back exactly the page they passed.
 */
package com.daldanex.dashboard;

import com.daldanex.model.DashboardPage;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class SaveDashboardPageUseCase extends BaseSingleUseCase<DashboardPage> {
  private final String dashboardId;
  private final DashboardPage page;

  public SaveDashboardPageUseCase(final String dashboardId,
                                  final DashboardPage page,
                                  final UseCaseDependencies dependencies) {
    super("save-dashboard-page", dependencies);
    this.dashboardId = dashboardId;
    this.page = page;
  }

  @Override protected io.reactivex.Single<DashboardPage> createSingle() {
    return store.getDashboard(dashboardId)
                .map(config -> config.withPage(page))
                .flatMap(SavePageMapper.of(store))
                .map(ignored -> page);
  }
}
