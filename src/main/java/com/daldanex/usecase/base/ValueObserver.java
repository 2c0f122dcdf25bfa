package com.daldanex.usecase.base;

/**
 * Callback receiving values, errors, and completion signal from use case
 *
 * @param <T>    Type of values produced by use case
 */
public interface ValueObserver<T> extends ErrorCallback {
  /**
   * Called when data emitted
   *
   * @param value    Value emitted
   */
  void onValue(final T value);
  /**
   * Called when completion emitted
   */
  void onComplete();
}
