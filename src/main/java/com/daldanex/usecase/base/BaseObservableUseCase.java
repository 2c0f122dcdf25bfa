package com.daldanex.usecase.base;

/**
 * Base implementation of {@link ObservableUseCase}
 */
public abstract class BaseObservableUseCase<T> extends BaseUseCase
                                               implements ObservableUseCase<T> {
  /**
   * Created once by createObservable on first use and shared by subscribe, getObservable and
   * getCompletable.
   */
  private io.reactivex.Observable<T> cachedObservable;

  /**
   * Constructor to be called from sub-classes
   *
   * @param useCaseName    Name of use case
   * @param dependencies   Concrete dependencies
   */
  protected BaseObservableUseCase(final String useCaseName,
                                  final UseCaseDependencies dependencies) {
    super(useCaseName, dependencies);
  }

  /**
   * Only one subscription is tracked at a time. Subscribing again while one is registered disposes
   * the new handle immediately.
   */
  @Override public final void subscribe(final ValueObserver<T> callback) {
    io.reactivex.Observable.defer(this::lazyObservable)
                  .subscribeOn(subscribeScheduler)
                  .unsubscribeOn(subscribeScheduler)
                  .observeOn(observeScheduler)
                  .doFinally(this::clearDisposable)
                  .subscribeWith(new io.reactivex.Observer<T>() {
                    @Override public void onSubscribe(final io.reactivex.disposables.Disposable d) {
                      setDisposable(d);
                    }

                    @Override public void onNext(final T t) {
                      callback.onValue(t);
                    }

                    // Errors reach the callback only as UseCaseException, tagged with the use case
                    // name.
                    @Override public void onError(final Throwable t) {
                      callback.onError(wrapError(t));
                    }

                    @Override public void onComplete() {
                      callback.onComplete();
                    }
                  });
  }

  /**
   * Get the use case's stream, without subscription
   *
   * @return Stream of values
   */
  @Override public final io.reactivex.Observable<T> execute() {
    return lazyObservable();
  }

  /**
   * Get the use case's completion, without subscription
   *
   * @return Completion signal
   */
  public final io.reactivex.Completable getCompletable() {
    // Derived from the cached stream, so calling this also triggers createObservable the first
    // time.
    return lazyObservable().ignoreElements();
  }

  /**
   * Create or return cached use case stream
   *
   * @return Use case stream
   */
  private io.reactivex.Observable<T> lazyObservable() {
    if (cachedObservable == null) {
      cachedObservable = createObservable();
    }
    return cachedObservable;
  }

  /**
   * Create the use case's stream
   *
   * @return Stream of values
   */
  protected abstract io.reactivex.Observable<T> createObservable();
}
