package com.daldanex.usecase.base;

/**
 * Function mapping an API client into a {@link b.b.b_2 Completable}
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
  b.b.b_2 apply(SourceType source);
}
