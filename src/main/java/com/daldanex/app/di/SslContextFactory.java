/*
 * Provides a TLS SSLContext initialised with the AndroidKeyStoreTrustManager from the injected
 * provider, through NetworkModule.sslContext.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import javax.net.ssl.SSLContext;

import com.daldanex.app.security.AndroidKeyStoreTrustManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SslContextFactory implements Factory<SSLContext> {
  private final Provider<AndroidKeyStoreTrustManager> trustManagerProvider;

  public SslContextFactory(Provider<AndroidKeyStoreTrustManager> trustManagerProvider) {
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public SSLContext get() {
    // The trust manager provider is read first, then a new SSLContext is created and initialised
    // on every call; creation or init failures arrive as RuntimeException, never as null.
    return checkNotNull(
        NetworkModule.sslContext(trustManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SslContextFactory create(Provider<AndroidKeyStoreTrustManager> trustManagerProvider) {
    return new SslContextFactory(trustManagerProvider);
  }
}
