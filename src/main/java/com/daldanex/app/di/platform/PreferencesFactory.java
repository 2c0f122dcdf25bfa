package com.daldanex.app.di.platform;

import a.b.c_2;
import a.b.f_2;

import android.content.SharedPreferences;

import com.daldanex.App;

import javax.a.a_2;

public final class PreferencesFactory implements c_2 {
  private final a_2<App> appProvider;

  public PreferencesFactory(a_2<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  /**
   * Delegates to AppModule.providePreferences, so the SharedPreferences returned are derived from
   * the App instance supplied here.
   */
  public SharedPreferences get() {
    return f_2.a(
        AppModule.providePreferences(appProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PreferencesFactory create(a_2<App> appProvider) {
    return new PreferencesFactory(appProvider);
  }
}
