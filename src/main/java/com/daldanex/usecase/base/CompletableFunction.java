package com.daldanex.usecase.base;

/**
 * Function mapping an API client into a {@link io.reactivex.Completable Completable}
 *
 * @param <SourceType>    Client, must extend {@link com.daldanex.api.client.RemoteApi}
 */
public interface CompletableFunction<SourceType> {
  /**
   * Function implementation
   *
   * @param source     Client
   * @return Completable produced by using client
   */
  io.reactivex.Completable apply(SourceType source);
}
