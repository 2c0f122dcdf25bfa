/*
 * Emits the store's dashboard list from getDashboardList, unchanged; ObserveDashboardsUseCase
 * repeats the same read after each store update.
 */
package com.daldanex.dashboard;

import com.daldanex.config3.Dashboard;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

public final class GetDashboardsUseCase extends BaseSingleUseCase<List<Dashboard>> {
  public GetDashboardsUseCase(final UseCaseDependencies dependencies) {
    super("get-dashboards", dependencies);
  }

  @Override protected io.reactivex.Single<List<Dashboard>> createSingle() {
    return store.getDashboardList();
  }
}
