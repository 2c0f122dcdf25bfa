/*
 * Raw RxJava Function for flatMap: apply casts its input to Dashboard and returns the result of
 * store.saveDashboard; a non-Dashboard input fails with ClassCastException.
 */
package com.daldanex.dashboard;

import io.reactivex.functions.Function;

import com.daldanex.config3.Dashboard;
import com.daldanex.repository.RepositoryFacade;

final class SavePageMapper implements Function {
  private final RepositoryFacade store;

  private SavePageMapper(final RepositoryFacade store) {
    this.store = store;
  }

  static Function of(final RepositoryFacade store) {
    return new SavePageMapper(store);
  }

  @Override public Object apply(final Object o) {
    return store.saveDashboard((Dashboard) o);
  }
}
