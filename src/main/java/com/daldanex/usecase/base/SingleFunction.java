package com.daldanex.usecase.base;

/**
 * Function mapping an API client into a {@link b.b.y Single}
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
  b.b.y<ValueType> apply(SourceType source);
}
