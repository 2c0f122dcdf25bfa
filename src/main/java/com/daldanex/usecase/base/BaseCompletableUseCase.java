package com.daldanex.usecase.base;

import io.reactivex.CompletableObserver;

/**
 * Base implementation of {@link CompletableUseCase}
 */
public abstract class BaseCompletableUseCase extends BaseUseCase
                                       implements CompletableUseCase {
  /**
   * Built by createCompletable on first use and then reused by run, executeSilently and
   * getCompletable. Nothing resets it, so dispose() does not cause a rebuild.
   */
  private io.reactivex.Completable cachedCompletable;

  /**
   * Constructor to be called from sub-classes
   *
   * @param useCaseName    Name of use case
   * @param dependencies   Concrete dependencies
   */
  protected BaseCompletableUseCase(final String useCaseName, final UseCaseDependencies dependencies) {
    super(useCaseName, dependencies);
  }

  /**
   * Each run registers its handle through setDisposable. If a run is still registered, a second
   * run's handle is disposed as soon as it arrives.
   */
  @Override public final void run(final CompletionCallback callback) {
    io.reactivex.Completable.defer(this::lazyCompletable)
           .subscribeOn(subscribeScheduler)
           .unsubscribeOn(subscribeScheduler)
           .observeOn(observeScheduler)
           .doFinally(this::clearDisposable)
           .subscribe(new CompletableObserver() {
             // Whether the handle is kept depends on whether another run is already registered.
             @Override public void onSubscribe(final io.reactivex.disposables.Disposable d) {
               setDisposable(d);
             }

             @Override public void onComplete() {
               callback.onComplete();
             }

             // The callback never receives the raw error, only a UseCaseException carrying this
             // use case's name.
             @Override public void onError(final Throwable e) {
               callback.onError(wrapError(e));
             }
           });
  }

  /**
   * Run the use case without a callback, errors are wrapped as use case errors
   */
  public final void executeSilently() {
    // This chain never calls setDisposable, so dispose() cannot cancel a silent execution.
    io.reactivex.Completable.defer(this::lazyCompletable)
           .subscribeOn(subscribeScheduler)
           .unsubscribeOn(subscribeScheduler)
           .onErrorResumeNext(throwable -> io.reactivex.Completable.error(wrapError(throwable)))
           .subscribe();
  }

  /**
   * Get the use case's completion, without subscription
   *
   * @return Completion signal
   */
  public final io.reactivex.Completable getCompletable() {
    return lazyCompletable();
  }

  /**
   * Create or return cached use case completion
   *
   * @return Use case completion
   */
  private io.reactivex.Completable lazyCompletable() {
    if (cachedCompletable == null) {
      cachedCompletable = createCompletable();
    }
    return cachedCompletable;
  }

  /**
   * Create the use case's completion
   *
   * @return Completion signal
   */
  protected abstract io.reactivex.Completable createCompletable();
}
