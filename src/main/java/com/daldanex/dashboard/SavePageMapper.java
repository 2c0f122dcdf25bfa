package com.daldanex.dashboard;

import b.b.e.h;

import com.daldanex.config3.Dashboard;
import com.daldanex.repository.RepositoryFacade;

final class SavePageMapper implements h {
  private final RepositoryFacade store;

  private SavePageMapper(final RepositoryFacade store) {
    this.store = store;
  }

  static h of(final RepositoryFacade store) {
    return new SavePageMapper(store);
  }

  /**
   * Input must be a Dashboard, or the cast throws ClassCastException. The store's result is
   * returned unchanged.
   */
  @Override public Object a(final Object o) {
    return store.saveDashboard((Dashboard) o);
  }
}
