package com.daldanex.usecase.base;

/**
 * Function mapping an API client into a {@link b.b.r}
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
  b.b.r<ValueType> apply(SourceType source);
}
