package com.daldanex.app.di.platform;

import a.b.c_2;
import a.b.f_2;

import com.daldanex.App;
import com.daldanex.model.BuildConfig;

import javax.a.a_2;

public final class AppConfigFactory implements c_2 {
  private final a_2<App> appProvider;

  public AppConfigFactory(a_2<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  /**
   * A new BuildConfig is built on each call. The only value read from the app is whether it runs
   * in Firebase Test Lab.
   */
  public BuildConfig get() {
    return f_2.a(
        AppModule.provideConfig(appProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppConfigFactory create(a_2<App> appProvider) {
    return new AppConfigFactory(appProvider);
  }
}
