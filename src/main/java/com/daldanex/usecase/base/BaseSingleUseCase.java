package com.daldanex.usecase.base;

import io.reactivex.SingleObserver;

/**
 * Base implementation of {@link SingleUseCase}
 */
public abstract class BaseSingleUseCase<T> extends BaseUseCase
                                           implements SingleUseCase<T> {
  /**
   * Created once by createSingle on first use and shared by execute, getSingle and toCompletable.
   */
  private io.reactivex.Single<T> cachedSingle;

  /**
   * Constructor to be called from sub-classes
   *
   * @param useCaseName    Name of use case
   * @param dependencies   Concrete dependencies
   */
  protected BaseSingleUseCase(final String useCaseName, final UseCaseDependencies dependencies) {
    super(useCaseName, dependencies);
  }

  /**
   * If a previous execute is still registered, this one's handle is disposed on arrival and the
   * callback receives nothing.
   */
  @Override public final void execute(final ValueCallback<T> callback) {
    io.reactivex.Single.defer(this::lazySingle)
         .subscribeOn(subscribeScheduler)
         .unsubscribeOn(subscribeScheduler)
         .observeOn(observeScheduler)
         .doFinally(this::clearDisposable)
         .subscribe(new SingleObserver<T>() {
           @Override public void onSubscribe(final io.reactivex.disposables.Disposable d) {
             setDisposable(d);
           }

           @Override public void onSuccess(final T t) {
             callback.onValue(t);
           }

           // Errors are always wrapped with the use case name before reaching the callback.
           @Override public void onError(final Throwable e) {
             callback.onError(wrapError(e));
           }
         });
  }

  /**
   * Get the use case's stream, without subscription
   *
   * @return Stream of values
   */
  public io.reactivex.Single<T> execute() {
    // Unlike the other accessors this one is not final, so subclasses can override it.
    return lazySingle();
  }

  /**
   * Get the use case's completion, without subscription
   *
   * @return Completion signal
   */
  public final io.reactivex.Completable toCompletable() {
    // Built from the cached Single, so the first call creates it.
    return lazySingle().ignoreElement();
  }

  /**
   * Create or return cached use case stream
   *
   * @return Use case stream
   */
  private io.reactivex.Single<T> lazySingle() {
    if (cachedSingle == null) {
      cachedSingle = createSingle();
    }
    return cachedSingle;
  }

  /**
   * Create the use case's stream
   *
   * @return Stream of values
   */
  protected abstract io.reactivex.Single<T> createSingle();
}
