/*
 * Provides the JVM default Locale as it stands at the moment of each call.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import java.util.Locale;

import dagger.internal.Factory;

public final class LocaleFactory implements Factory<Locale> {
  private static final LocaleFactory INSTANCE = new LocaleFactory();

  @Override
  public Locale get() {
    return provideLocale();
  }

  public static LocaleFactory create() {
    return INSTANCE;
  }

  /**
   * Reads Locale.getDefault through SystemServiceModule on every call, so a later change of the
   * default locale shows up in subsequent results.
   */
  public static Locale provideLocale() {
    return checkNotNull(
        SystemServiceModule.defaultLocale(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
