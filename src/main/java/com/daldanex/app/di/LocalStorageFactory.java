/*
 * Builds a DatabaseFactory from the App, a Couchbase Lite Manager and the BuildConfig settings by
 * way of StorageModule.localStorage, with each input coming from its own provider.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.couchbase.lite.Manager;
import com.daldanex.App;
import com.daldanex.app.storage.DatabaseFactory;
import com.daldanex.model.BuildConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocalStorageFactory implements Factory<DatabaseFactory> {
  private final Provider<App> appProvider;

  private final Provider<Manager> managerProvider;

  /**
   * Only the debug flag of these settings reaches the DatabaseFactory, since StorageModule passes
   * settings.isDebug() rather than the whole object.
   */
  private final Provider<BuildConfig> settingsProvider;

  public LocalStorageFactory(
      Provider<App> appProvider, Provider<Manager> managerProvider,
      Provider<BuildConfig> settingsProvider) {
    this.appProvider = appProvider;
    this.managerProvider = managerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public DatabaseFactory get() {
    // All three providers are read in argument order on every call and a new DatabaseFactory is
    // built each time.
    return checkNotNull(
        StorageModule.localStorage(appProvider.get(), managerProvider.get(), settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LocalStorageFactory create(Provider<App> appProvider,
      Provider<Manager> managerProvider,
      Provider<BuildConfig> settingsProvider) {
    return new LocalStorageFactory(appProvider, managerProvider, settingsProvider);
  }
}
