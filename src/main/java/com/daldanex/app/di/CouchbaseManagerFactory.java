/*
 * Provides a Couchbase Lite Manager opened on the application's Android context with default
 * options.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.couchbase.lite.Manager;
import com.daldanex.App;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CouchbaseManagerFactory implements Factory<Manager> {
  private final Provider<App> appProvider;

  public CouchbaseManagerFactory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public Manager get() {
    // Each call opens a new Manager; an IOException during creation surfaces as a RuntimeException
    // from StorageModule, not as null.
    return checkNotNull(
        StorageModule.couchbaseManager(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CouchbaseManagerFactory create(Provider<App> appProvider) {
    return new CouchbaseManagerFactory(appProvider);
  }
}
