package com.daldanex.usecase.base;

/**
 * Use case which produces a {@link io.reactivex.Single Single}
 *
 * @param <T>    Type of value produced by the Single
 */
public interface SingleUseCase<T> extends Lifecycle {
  /**
   * Run the use case
   *
   * @param callback Callback receiving value or error
   */
  void execute(final ValueCallback<T> callback);
}
