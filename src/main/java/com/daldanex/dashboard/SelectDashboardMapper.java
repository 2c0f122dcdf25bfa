/*
 * Raw RxJava Function that saves a Config: apply casts its input to Config and returns the result
 * of store.saveConfig, which lets it sit in the flatMap of SelectDashboardUseCase.
 */
package com.daldanex.dashboard;

import io.reactivex.functions.Function;

import com.daldanex.config3.Config;
import com.daldanex.repository.RepositoryFacade;

final class SelectDashboardMapper implements Function {
  private final RepositoryFacade store;

  private SelectDashboardMapper(final RepositoryFacade store) {
    this.store = store;
  }

  static Function of(final RepositoryFacade store) {
    return new SelectDashboardMapper(store);
  }

  @Override public Object apply(final Object o) {
    return store.saveConfig((Config) o);
  }
}
