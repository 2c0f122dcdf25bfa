/*
 * Provides an AppInfoProvider, taken from a ComponentProvider's getAppInfoProvider accessor
 * through PresenterModule.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.providers.AppInfoProvider;
import com.daldanex.app.providers.ComponentProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<AppInfoProvider> {
  private final Provider<ComponentProvider> graphProvider;

  public PresenterFactory(Provider<ComponentProvider> graphProvider) {
    this.graphProvider = graphProvider;
  }

  @Override
  public AppInfoProvider get() {
    // Resolves the ComponentProvider at call time and defers to the static method so the null
    // check is shared.
    return provideAppInfoProvider(graphProvider.get());
  }

  public static PresenterFactory create(
      Provider<ComponentProvider> graphProvider) {
    return new PresenterFactory(graphProvider);
  }

  /**
   * Static variant for callers holding a ComponentProvider directly; throws NullPointerException
   * with this message if no AppInfoProvider is returned.
   */
  public static AppInfoProvider provideAppInfoProvider(ComponentProvider componentProvider) {
    return checkNotNull(
        PresenterModule.appInfoProvider(componentProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
