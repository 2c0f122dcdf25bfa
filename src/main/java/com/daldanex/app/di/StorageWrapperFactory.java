/*
 * Provides a DatabaseKeeper wrapping the DatabaseFactory supplied by the injected provider,
 * through StorageModule.storageWrapper.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.storage.DatabaseFactory;
import com.daldanex.app.storage.DatabaseKeeper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StorageWrapperFactory implements Factory<DatabaseKeeper> {
  private final Provider<DatabaseFactory> localStorageProvider;

  public StorageWrapperFactory(Provider<DatabaseFactory> localStorageProvider) {
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public DatabaseKeeper get() {
    // Each call builds a new DatabaseKeeper; whether keepers share one DatabaseFactory depends on
    // the provider, since LocalStorageFactory itself builds a new one on every get.
    return checkNotNull(
        StorageModule.storageWrapper(localStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageWrapperFactory create(
      Provider<DatabaseFactory> localStorageProvider) {
    return new StorageWrapperFactory(localStorageProvider);
  }
}
