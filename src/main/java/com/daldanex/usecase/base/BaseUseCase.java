package com.daldanex.usecase.base;

import com.daldanex.config2.FormatterFactory;
import com.daldanex.listeners.Handler2;
import com.daldanex.config.Preferences;
import com.daldanex.repository.RepositoryFacade;
import com.daldanex.commands.ActionFactory;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base class for all use cases
 */
abstract class BaseUseCase implements Lifecycle {
  /**
   * Holds at most one subscription handle; null means no run is registered.
   */
  private final AtomicReference<io.reactivex.disposables.Disposable> pendingDisposable = new AtomicReference<>();
  /**
   * Every entry is disposed, then the set is emptied, whenever dispose() runs.
   */
  private final Set<Lifecycle> disposables = new HashSet<>();
  private final String useCaseName;

  protected final RepositoryFacade store;
  protected final UseCaseComponent clients;
  protected final Handler2 cache;
  protected final Preferences networkClient;
  protected final ActionFactory useCases;
  protected final FormatterFactory analytics;
  final io.reactivex.Scheduler subscribeScheduler;
  final io.reactivex.Scheduler observeScheduler;

  /**
   * Constructor to be called from sub-classes
   *
   * @param useCaseName    Name of use case
   * @param dependencies   Concrete dependencies
   */
  BaseUseCase(final String useCaseName, final UseCaseDependencies dependencies) {
    this.useCaseName = useCaseName;

    this.store = dependencies.store;
    this.clients = dependencies.component;
    this.cache = dependencies.cache;
    this.networkClient = dependencies.networkClient;
    this.useCases = dependencies.errorReporter;
    this.analytics = dependencies.analytics;
    this.subscribeScheduler = dependencies.subscribeScheduler;
    this.observeScheduler = dependencies.observeScheduler;
  }

  @Override public final void dispose() {
    // getAndSet hands the handle to exactly one caller, so it is disposed at most once even if
    // clearDisposable runs concurrently.
    final io.reactivex.disposables.Disposable disposable = pendingDisposable.getAndSet(null);
    if (disposable != null) disposable.dispose();

    for (final Lifecycle lifecycle : disposables) lifecycle.dispose();
    disposables.clear();
  }

  /**
   * Register a disposable; if one is already registered, the given one is disposed instead
   *
   * @param disposable Disposable to cancel on use case disposal
   */
  final void setDisposable(final io.reactivex.disposables.Disposable disposable) {
    // The first registered handle wins. Refusing a second one keeps an untracked subscription from
    // outliving dispose().
    if (!pendingDisposable.compareAndSet(null, disposable)) disposable.dispose();
  }

  /**
   * Drops the handle without disposing it. After this, dispose() no longer reaches the old
   * subscription, and setDisposable accepts a new one.
   */
  final void clearDisposable() {
    pendingDisposable.set(null);
  }

  /**
   * Wrap given error as a {@link UseCaseException}
   *
   * @param wrapped    Error to wrap
   * @return Wrapped error
   */
  final Throwable wrapError(final Throwable wrapped) {
    // The name goes into both the message and the log data of the exception.
    return new UseCaseException(useCaseName, wrapped);
  }
}
