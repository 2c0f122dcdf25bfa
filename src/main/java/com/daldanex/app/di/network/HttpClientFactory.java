package com.daldanex.app.di.network;

import a.b.c_2;
import a.b.f_2;

import c.y;

import com.daldanex.app.security.LocalHostnameVerifier;
import com.daldanex.app.security.AndroidKeyStoreTrustManager;

import javax.a.a_2;
import javax.net.ssl.SSLContext;

/**
 * Builds the client through HttpClientModule.createClient from an SSL context, a key-store trust
 * manager and a local hostname verifier.
 */
public final class HttpClientFactory implements c_2 {
  private final a_2<SSLContext> sslContextProvider;

  private final a_2<AndroidKeyStoreTrustManager> clientConfigProvider;

  private final a_2<LocalHostnameVerifier> interceptorProvider;

  public HttpClientFactory(
      a_2<SSLContext> sslContextProvider,
      a_2<AndroidKeyStoreTrustManager> clientConfigProvider,
      a_2<LocalHostnameVerifier> interceptorProvider) {
    this.sslContextProvider = sslContextProvider;
    this.clientConfigProvider = clientConfigProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  /**
   * clientConfigProvider holds the trust manager and interceptorProvider holds the hostname
   * verifier. The order SSL context, trust manager, verifier must match createClient.
   */
  public y get() {
    return f_2.a(
        HttpClientModule.createClient(
            sslContextProvider.b(), clientConfigProvider.b(), interceptorProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpClientFactory create(
      a_2<SSLContext> sslContextProvider,
      a_2<AndroidKeyStoreTrustManager> clientConfigProvider,
      a_2<LocalHostnameVerifier> interceptorProvider) {
    return new HttpClientFactory(sslContextProvider, clientConfigProvider, interceptorProvider);
  }
}
