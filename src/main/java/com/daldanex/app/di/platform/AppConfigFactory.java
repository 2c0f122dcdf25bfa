/*
 * Dagger factory for BuildConfig: each get call takes the App from its provider and returns the
 * result of AppModule.provideConfig, so the test flag reflects that App when get runs. Null
 * results are rejected by Preconditions.checkNotNull.
 */
package com.daldanex.app.di.platform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.App;
import com.daldanex.model.BuildConfig;

import javax.inject.Provider;

public final class AppConfigFactory implements Factory<BuildConfig> {
  private final Provider<App> appProvider;

  public AppConfigFactory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  public BuildConfig get() {
    return Preconditions.checkNotNull(
        AppModule.provideConfig(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppConfigFactory create(Provider<App> appProvider) {
    return new AppConfigFactory(appProvider);
  }
}
