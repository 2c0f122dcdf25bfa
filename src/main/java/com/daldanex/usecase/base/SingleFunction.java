package com.daldanex.usecase.base;

/**
 * Function mapping an API client into a {@link io.reactivex.Single Single}
 *
 * @param <SourceType>    Client, must extend {@link com.daldanex.api.client.RemoteApi}
 * @param <ValueType>     Values produced by use case
 */
public interface SingleFunction<SourceType, ValueType> {
  /**
   * Function implementation
   *
   * @param source     Client
   * @return Single produces by using client
   */
  io.reactivex.Single<ValueType> apply(SourceType source);
}
