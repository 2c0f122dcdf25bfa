/*
 * Provides a ColorConverter taken from a ComponentProvider through PresenterModule.colorConverter.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.providers.ColorConverter;
import com.daldanex.app.providers.ComponentProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ColorConverterFactory implements Factory<ColorConverter> {
  private final Provider<ComponentProvider> graphProvider;

  public ColorConverterFactory(Provider<ComponentProvider> graphProvider) {
    this.graphProvider = graphProvider;
  }

  @Override
  public ColorConverter get() {
    // Resolves the ComponentProvider at each call and delegates to the static method, so both
    // entry points apply the same null check.
    return provideColorConverter(graphProvider.get());
  }

  public static ColorConverterFactory create(
      Provider<ComponentProvider> graphProvider) {
    return new ColorConverterFactory(graphProvider);
  }

  /**
   * Usable without a factory instance when a ComponentProvider is already at hand; throws
   * NullPointerException if the converter it yields is null.
   */
  public static ColorConverter provideColorConverter(ComponentProvider componentProvider) {
    return checkNotNull(
        PresenterModule.colorConverter(componentProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
