package com.daldanex.usecase.base;

/**
 * Use case which produces a {@link io.reactivex.Observable}.
 *
 * @param <T>    Type of value produced by the observable
 */
public interface ObservableUseCase<T> extends Lifecycle {
  /**
   * Subscribe to the use case's stream.
   *
   * @param callback Callback receiving values, errors, and completion signal
   */
  void subscribe(ValueObserver<T> callback);

  /**
   * Get the use case's stream, without subscription
   *
   * @return Stream of values
   */
  io.reactivex.Observable<T> execute();
}
