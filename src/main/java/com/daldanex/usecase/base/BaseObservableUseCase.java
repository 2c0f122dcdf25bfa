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
  private b.b.r<T> cachedObservable;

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
    b.b.r.a(this::lazyObservable)
                  .b(subscribeScheduler)
                  .c(subscribeScheduler)
                  .a(observeScheduler)
                  .a(this::clearDisposable)
                  .b(new b.b.w<T>() {
                    @Override public void a(final b.b.b.b_2 d) {
                      setDisposable(d);
                    }

                    @Override public void a_(final T t) {
                      callback.onValue(t);
                    }

                    // Errors reach the callback only as UseCaseException, tagged with the use case
                    // name.
                    @Override public void a(final Throwable t) {
                      callback.onError(wrapError(t));
                    }

                    @Override public void F_() {
                      callback.onComplete();
                    }
                  });
  }

  /**
   * Get the use case's stream, without subscription
   *
   * @return Stream of values
   */
  @Override public final b.b.r<T> getObservable() {
    return lazyObservable();
  }

  /**
   * Get the use case's completion, without subscription
   *
   * @return Completion signal
   */
  public final b.b.b_2 getCompletable() {
    // Derived from the cached stream, so calling this also triggers createObservable the first
    // time.
    return lazyObservable().i();
  }

  /**
   * Create or return cached use case stream
   *
   * @return Use case stream
   */
  private b.b.r<T> lazyObservable() {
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
  protected abstract b.b.r<T> createObservable();
}
