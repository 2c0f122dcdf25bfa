package com.daldanex.usecase.base;

/**
 * Function mapping an API client into a {@link io.reactivex.Observable}
 *
 * @param <SourceType>    Client, must extend {@link com.daldanex.api.client.RemoteApi}
 * @param <ValueType>     Values produced by use case
 */
public interface ObservableFunction<SourceType, ValueType> {
  /**
   * Function implementation
   *
   * @param source     Client
   * @return Stream produces by using client
   */
  io.reactivex.Observable<ValueType> apply(SourceType source);
}
