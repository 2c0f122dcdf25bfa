package com.daldanex.usecase.base;

/**
 * Callback receiving error from use case
 */
public interface ErrorCallback {
  /**
   * Called when error emitted
   *
   * @param throwable    Error emitted
   */
  void onError(Throwable throwable);
}
