package com.daldanex.usecase.base;

/**
 * Callback receiving value or error from use case
 *
 * @param <T>    Type of values produced by use case
 */
public interface ValueCallback<T> extends ErrorCallback {
  /**
   * Called when data emitted
   *
   * @param value    Value emitted
   */
  void onValue(final T value);
}
