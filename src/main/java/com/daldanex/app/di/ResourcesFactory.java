/*
 * Provides the application's Resources, read from the App through SystemServiceModule.resources.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import android.content.res.Resources;

import com.daldanex.App;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ResourcesFactory implements Factory<Resources> {
  private final Provider<App> appProvider;

  public ResourcesFactory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public Resources get() {
    // Fetches the App at call time and delegates to the static method so both entry points share
    // the null check.
    return provideResources(appProvider.get());
  }

  public static ResourcesFactory create(Provider<App> appProvider) {
    return new ResourcesFactory(appProvider);
  }

  /**
   * Static form for callers that already hold the App.
   */
  public static Resources provideResources(App application) {
    return checkNotNull(
        SystemServiceModule.resources(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
