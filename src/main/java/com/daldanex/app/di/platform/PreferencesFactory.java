/*
 * Dagger factory for SharedPreferences: each get call takes the App from its provider and returns
 * the default preferences from AppModule.providePreferences. That file is named after the
 * application package, so repeated calls read and write the same stored preferences.
 */
package com.daldanex.app.di.platform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.SharedPreferences;

import com.daldanex.App;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<App> appProvider;

  public PreferencesFactory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        AppModule.providePreferences(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PreferencesFactory create(Provider<App> appProvider) {
    return new PreferencesFactory(appProvider);
  }
}
