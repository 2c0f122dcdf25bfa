package com.daldanex.usecase.base;

/**
 * Use case which produces a {@link io.reactivex.Completable Completable}
 */
public interface CompletableUseCase extends Lifecycle {
  /**
   * Run the use case
   *
   * @param callback Callback receiving completion signal
   */
  void run(CompletionCallback callback);
}
