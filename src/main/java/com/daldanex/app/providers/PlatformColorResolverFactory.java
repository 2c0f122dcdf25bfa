/*
 * Lets Dagger build PlatformColorResolver. It reads Resources from the injected provider each time
 * get() runs, so each call returns a new resolver.
 */
package com.daldanex.app.providers;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Dagger factory for {@code PlatformColorResolver}.
 */
public final class PlatformColorResolverFactory implements Factory<PlatformColorResolver> {
  private final Provider<Resources> resourcesProvider;

  public PlatformColorResolverFactory(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public PlatformColorResolver get() {
    return new PlatformColorResolver(resourcesProvider.get());
  }

  /** Proxies {@link PlatformColorResolver#PlatformColorResolver PlatformColorResolver()}. */
  public static PlatformColorResolver proxyPlatformColorResolver(Resources resources) {
   // This static proxy lets code in this package that already holds Resources reach the
   // package-private constructor without going through a Provider.
   return new PlatformColorResolver(resources);
  }
}
