/*
 * Dagger factory for OkHttpClient: each get call fetches an SSLContext, an
 * AndroidKeyStoreTrustManager and a LocalHostnameVerifier from its providers and passes them to
 * HttpClientModule.createClient, which builds a new client from them. A null result is rejected by
 * Preconditions.checkNotNull.
 */
package com.daldanex.app.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import com.daldanex.app.security.LocalHostnameVerifier;
import com.daldanex.app.security.AndroidKeyStoreTrustManager;

import javax.inject.Provider;
import javax.net.ssl.SSLContext;

public final class HttpClientFactory implements Factory {
  private final Provider<SSLContext> sslContextProvider;

  /**
   * Going by the types, clientConfigProvider supplies the trust manager and interceptorProvider
   * the hostname verifier; createClient expects them in exactly that order after the SSLContext.
   */
  private final Provider<AndroidKeyStoreTrustManager> clientConfigProvider;

  private final Provider<LocalHostnameVerifier> interceptorProvider;

  public HttpClientFactory(
      Provider<SSLContext> sslContextProvider,
      Provider<AndroidKeyStoreTrustManager> clientConfigProvider,
      Provider<LocalHostnameVerifier> interceptorProvider) {
    this.sslContextProvider = sslContextProvider;
    this.clientConfigProvider = clientConfigProvider;
    this.interceptorProvider = interceptorProvider;
  }

  public Object b() {
    return get();
  }

  public OkHttpClient get() {
    // Providers are called left to right, and a failure in any of them stops before createClient
    // runs.
    return Preconditions.checkNotNull(
        HttpClientModule.createClient(
            sslContextProvider.get(), clientConfigProvider.get(), interceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpClientFactory create(
      Provider<SSLContext> sslContextProvider,
      Provider<AndroidKeyStoreTrustManager> clientConfigProvider,
      Provider<LocalHostnameVerifier> interceptorProvider) {
    return new HttpClientFactory(sslContextProvider, clientConfigProvider, interceptorProvider);
  }
}
