/*
 * Provides the Android ConnectivityManager system service, looked up on the App instance through
 * NetworkModule.connectivityService.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import android.net.ConnectivityManager;

import com.daldanex.App;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final Provider<App> appProvider;

  public ConnectivityManagerFactory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ConnectivityManager get() {
    // getSystemService can return null when a service is unavailable; checkNotNull turns that into
    // a NullPointerException here instead of at the point of use.
    return checkNotNull(
        NetworkModule.connectivityService(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConnectivityManagerFactory create(Provider<App> appProvider) {
    return new ConnectivityManagerFactory(appProvider);
  }
}
