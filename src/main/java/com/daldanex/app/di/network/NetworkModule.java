/*
 * Supplies Retrofit pieces; newBuilder returns an unconfigured builder, so the caller must set the
 * base URL, client, converters and adapters.
 */
package com.daldanex.app.di.network;

import com.daldanex.app.remote.converter.ConverterFactory;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

public abstract class NetworkModule {

  static Retrofit.Builder newBuilder() {
    return new Retrofit.Builder();
  }

  /**
   * Each call creates a new ConverterFactory wrapping
   * retrofit2.converter.scalars.ScalarsConverterFactory.create().
   */
  static ConverterFactory provideModel() {
    return new ConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create());
  }

  static RxJava2CallAdapterFactory provideHandler() {
    // create() gives an adapter that runs calls synchronously on the subscribing thread, with no
    // default scheduler.
    return RxJava2CallAdapterFactory.create();
  }
}
