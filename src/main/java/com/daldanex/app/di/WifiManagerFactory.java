/*
 * Provides the WifiManager system service looked up on the App through NetworkModule.wifiService.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import android.net.wifi.WifiManager;

import com.daldanex.App;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WifiManagerFactory implements Factory<WifiManager> {
  private final Provider<App> appProvider;

  public WifiManagerFactory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public WifiManager get() {
    // The App is obtained per call and the service cast from getSystemService; a null service
    // fails here with NullPointerException.
    return checkNotNull(
        NetworkModule.wifiService(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WifiManagerFactory create(Provider<App> appProvider) {
    return new WifiManagerFactory(appProvider);
  }
}
