/*
 * Dagger factory that takes the OkHttpClient from its provider on each get call and returns the
 * copy made by HttpClientModule.withoutReadTimeout, so the source client keeps its own read
 * timeout.
 */
package com.daldanex.app.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

public final class ClientWrapperFactory implements Factory {
  private final Provider<OkHttpClient> clientProvider;

  public ClientWrapperFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  /**
   * Untyped entry point that returns the same result as get.
   */
  public Object b() {
    return get();
  }

  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        HttpClientModule.withoutReadTimeout(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClientWrapperFactory create(Provider<OkHttpClient> clientProvider) {
    return new ClientWrapperFactory(clientProvider);
  }
}
