/*
 * Builds a Logger, concretely an AppLogger that SystemServiceModule.component makes from the
 * application and the BuildConfig settings.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.App;
import com.daldanex.common.Logger;
import com.daldanex.model.BuildConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComponentFactory implements Factory<Logger> {
  private final Provider<App> appProvider;

  /**
   * These settings are passed unchanged into the AppLogger constructor alongside the application.
   */
  private final Provider<BuildConfig> settingsProvider;

  public ComponentFactory(Provider<App> appProvider,
      Provider<BuildConfig> settingsProvider) {
    this.appProvider = appProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Logger get() {
    // Both providers are read on every call, and SystemServiceModule.component constructs a new
    // AppLogger each time, so each get returns a fresh logger rather than a shared one.
    return checkNotNull(
        SystemServiceModule.component(appProvider.get(), settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ComponentFactory create(Provider<App> appProvider,
      Provider<BuildConfig> settingsProvider) {
    return new ComponentFactory(appProvider, settingsProvider);
  }
}
