/*
 * Supplies AppSettings. The factory holds no state, so one shared INSTANCE serves every caller,
 * while each get builds a new AppSettings through AppModule.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppSettingsFactory implements Factory<AppSettings> {
  private static final AppSettingsFactory INSTANCE = new AppSettingsFactory();

  @Override
  public AppSettings get() {
    return (Preconditions.checkNotNull(
        AppModule.provideAppSettings(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  public static AppSettingsFactory create() {
    return INSTANCE;
  }
}
