/*
 * Marks a dashboard as selected: the default config is read, given the id through
 * withSelectedDashboardId and saved via SelectDashboardMapper. The id is not checked against
 * stored dashboards, and ignoreElement leaves callers only completion or error.
 */
package com.daldanex.dashboard;

import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class SelectDashboardUseCase extends BaseCompletableUseCase {
  private final String dashboardId;

  public SelectDashboardUseCase(final String dashboardId,
                                final UseCaseDependencies dependencies) {
    super("select-dashboard", dependencies);
    this.dashboardId = dashboardId;
  }

  @Override protected io.reactivex.Completable createCompletable() {
    return store.getDefaultConfig()
                .map(config -> config.withSelectedDashboardId(dashboardId))
                .flatMap(SelectDashboardMapper.of(store))
                .ignoreElement();
  }
}
