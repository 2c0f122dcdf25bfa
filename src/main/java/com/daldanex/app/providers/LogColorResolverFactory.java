/*
 * Builds LogColorResolver instances for Dagger. It reads Resources from the given provider on each
 * get() call, so each call yields a new resolver.
 */
package com.daldanex.app.providers;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Dagger factory for {@code LogColorResolver}.
 */
public final class LogColorResolverFactory implements Factory<LogColorResolver> {
  private Provider<Resources> resourcesProvider;

  public LogColorResolverFactory(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public LogColorResolver get() {
    return new LogColorResolver(resourcesProvider.get());
  }

  /** Proxies {@link LogColorResolver#LogColorResolver LogColorResolver()}. */
  public static LogColorResolver proxyLogColorResolver(Resources resources) {
   // This static proxy needs no provider, so code in this package that already holds Resources can
   // reach the package-private constructor directly.
   return new LogColorResolver(resources);
  }
}
