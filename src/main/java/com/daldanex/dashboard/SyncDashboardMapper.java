/*
 * Raw RxJava Function used by the last flatMapSingle of SyncDashboardUseCase: apply casts its
 * input to Dashboard and returns the result of store.saveDashboard.
 */
package com.daldanex.dashboard;

import io.reactivex.functions.Function;

import com.daldanex.config3.Dashboard;
import com.daldanex.repository.RepositoryFacade;

final class SyncDashboardMapper implements Function {
  private final RepositoryFacade store;

  private SyncDashboardMapper(final RepositoryFacade store) {
    this.store = store;
  }

  static Function of(final RepositoryFacade store) {
    return new SyncDashboardMapper(store);
  }

  @Override public Object apply(final Object o) {
    return store.saveDashboard((Dashboard) o);
  }
}
