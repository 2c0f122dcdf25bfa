/*
 * Bundles everything BaseUseCase copies into each use case at construction. The fields are
 * package-private, so only code in this package reads them; BaseUseCase stores component as
 * clients and errorReporter as useCases, which is how dashboard use cases reach savePage and
 * observeWidget.
 */
package com.daldanex.usecase.base;

import com.daldanex.config2.FormatterFactory;
import com.daldanex.listeners.Handler2;
import com.daldanex.config.Preferences;
import com.daldanex.repository.RepositoryFacade;
import com.daldanex.commands.ActionFactory;

/**
 * Container for concrete dependencies used by use cases
 */
public final class UseCaseDependencies {
  final RepositoryFacade store;
  final UseCaseComponent component;
  final Handler2 cache;
  final Preferences networkClient;
  final ActionFactory errorReporter;
  final FormatterFactory analytics;
  /**
   * Used for subscribeOn and unsubscribeOn in the base classes' callback runs; observeScheduler is
   * used for observeOn, the thread on which callbacks are invoked.
   */
  final io.reactivex.Scheduler subscribeScheduler;
  final io.reactivex.Scheduler observeScheduler;

  public UseCaseDependencies(final RepositoryFacade store,
                             final UseCaseComponent component,
                             final Handler2 cache,
                             final Preferences networkClient,
                             final ActionFactory errorReporter,
                             final FormatterFactory analytics,
                             final io.reactivex.Scheduler subscribeScheduler,
                             final io.reactivex.Scheduler observeScheduler) {
    this.store = store;
    this.component = component;
    this.cache = cache;
    this.networkClient = networkClient;
    this.errorReporter = errorReporter;
    this.analytics = analytics;
    this.subscribeScheduler = subscribeScheduler;
    this.observeScheduler = observeScheduler;
  }
}
