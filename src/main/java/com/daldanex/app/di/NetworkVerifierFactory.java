/*
 * Provides a new LocalHostnameVerifier on each get call through NetworkModule.hostnameVerifier.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.security.LocalHostnameVerifier;

import dagger.internal.Factory;

public final class NetworkVerifierFactory implements Factory<LocalHostnameVerifier> {
  /**
   * Holds no state, so every create call returns this one shared instance.
   */
  private static final NetworkVerifierFactory INSTANCE = new NetworkVerifierFactory();

  @Override
  public LocalHostnameVerifier get() {
    return checkNotNull(
        NetworkModule.hostnameVerifier(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkVerifierFactory create() {
    return INSTANCE;
  }
}
