package com.daldanex.app.di.platform;

import a.b.c_2;
import a.b.f_2;

import android.content.res.Resources;
import android.view.WindowManager;

import com.daldanex.App;
import com.daldanex.model.DeviceConfig;

import javax.a.a_2;

/**
 * Builds DeviceConfig from the app's files path, the default display's metrics and two dimension
 * resources.
 */
public final class DisplayConfigFactory implements c_2 {
  private final a_2<App> appProvider;

  private final a_2<WindowManager> windowManagerProvider;

  private final a_2<Resources> resourcesProvider;

  public DisplayConfigFactory(
      a_2<App> appProvider,
      a_2<WindowManager> windowManagerProvider,
      a_2<Resources> resourcesProvider) {
    this.appProvider = appProvider;
    this.windowManagerProvider = windowManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  /**
   * Metrics are read on each call, so a later call reflects the current display. Rotation alone
   * does not change the long and short sides.
   */
  public DeviceConfig get() {
    return f_2.a(
        AppModule.provideDisplayConfig(
            appProvider.b(), windowManagerProvider.b(), resourcesProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DisplayConfigFactory create(
      a_2<App> appProvider,
      a_2<WindowManager> windowManagerProvider,
      a_2<Resources> resourcesProvider) {
    return new DisplayConfigFactory(appProvider, windowManagerProvider, resourcesProvider);
  }
}
