/*
 * Provides an AndroidKeyStoreTrustManager through NetworkModule.trustManager.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.security.AndroidKeyStoreTrustManager;

import dagger.internal.Factory;

public final class TrustManagerFactory2 implements Factory<AndroidKeyStoreTrustManager> {
  private static final TrustManagerFactory2 INSTANCE = new TrustManagerFactory2();

  @Override
  public AndroidKeyStoreTrustManager get() {
    // Each call creates a new trust manager; a TrustManagerException is rethrown unchecked by
    // NetworkModule rather than returned as null.
    return checkNotNull(
        NetworkModule.trustManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrustManagerFactory2 create() {
    return INSTANCE;
  }
}
