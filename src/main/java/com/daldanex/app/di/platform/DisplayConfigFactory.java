/*
 * Dagger factory for DeviceConfig: each get call fetches the App, WindowManager and Resources and
 * passes them to AppModule.provideDisplayConfig, which measures the display and reads two
 * dimension resources. Nothing is cached, so a later call measures the display again, and a null
 * result is rejected by Preconditions.checkNotNull.
 */
package com.daldanex.app.di.platform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.res.Resources;
import android.view.WindowManager;

import com.daldanex.App;
import com.daldanex.model.DeviceConfig;

import javax.inject.Provider;

public final class DisplayConfigFactory implements Factory<DeviceConfig> {
  private final Provider<App> appProvider;

  private final Provider<WindowManager> windowManagerProvider;

  private final Provider<Resources> resourcesProvider;

  public DisplayConfigFactory(
      Provider<App> appProvider,
      Provider<WindowManager> windowManagerProvider,
      Provider<Resources> resourcesProvider) {
    this.appProvider = appProvider;
    this.windowManagerProvider = windowManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public DeviceConfig get() {
    // The three providers are queried left to right before provideDisplayConfig runs; if any of
    // them throws, no measurement happens.
    return Preconditions.checkNotNull(
        AppModule.provideDisplayConfig(
            appProvider.get(), windowManagerProvider.get(), resourcesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DisplayConfigFactory create(
      Provider<App> appProvider,
      Provider<WindowManager> windowManagerProvider,
      Provider<Resources> resourcesProvider) {
    return new DisplayConfigFactory(appProvider, windowManagerProvider, resourcesProvider);
  }
}
