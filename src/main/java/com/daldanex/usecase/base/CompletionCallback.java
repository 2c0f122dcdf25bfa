package com.daldanex.usecase.base;

/**
 * Callback receiving completion signal on completion of use case
 */
public interface CompletionCallback extends ErrorCallback {
  /**
   * Called when completion emitted
   */
  void onComplete();
}
