/*
 * Adapts saveDashboard to the raw RxJava Function that flatMap takes: apply casts its input to
 * Dashboard, so any other type fails with ClassCastException, and returns the store's result.
 */
package com.daldanex.dashboard;

import io.reactivex.functions.Function;

import com.daldanex.config3.Dashboard;
import com.daldanex.repository.RepositoryFacade;

final class DashboardStoreMapper implements Function {
  private final RepositoryFacade store;

  private DashboardStoreMapper(final RepositoryFacade store) {
    this.store = store;
  }

  static Function of(final RepositoryFacade store) {
    return new DashboardStoreMapper(store);
  }

  @Override public Object apply(final Object o) {
    return store.saveDashboard((Dashboard) o);
  }
}
