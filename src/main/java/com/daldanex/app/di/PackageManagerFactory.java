/*
 * Provides the application's PackageManager, read from the App through
 * SystemServiceModule.packageManager.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import android.content.pm.PackageManager;

import com.daldanex.App;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PackageManagerFactory implements Factory<PackageManager> {
  private final Provider<App> appProvider;

  public PackageManagerFactory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public PackageManager get() {
    // The App is fetched from its provider per call; the manager is rejected with
    // NullPointerException if the context returns null.
    return checkNotNull(
        SystemServiceModule.packageManager(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PackageManagerFactory create(Provider<App> appProvider) {
    return new PackageManagerFactory(appProvider);
  }
}
