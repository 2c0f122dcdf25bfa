/*
 * Provides an IconResourceMapper, which PresenterModule obtains from the ComponentProvider's
 * getLocaleHelper accessor.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.app.providers.IconResourceMapper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IconResourceMapperFactory implements Factory<IconResourceMapper> {
  private final Provider<ComponentProvider> graphProvider;

  public IconResourceMapperFactory(Provider<ComponentProvider> graphProvider) {
    this.graphProvider = graphProvider;
  }

  @Override
  public IconResourceMapper get() {
    // Looks the ComponentProvider up on every call and routes through the static method so the
    // null check lives in one place.
    return provideIconResourceMapper(graphProvider.get());
  }

  public static IconResourceMapperFactory create(
      Provider<ComponentProvider> graphProvider) {
    return new IconResourceMapperFactory(graphProvider);
  }

  /**
   * Static form for callers that already hold a ComponentProvider; a null result from
   * getLocaleHelper becomes a NullPointerException with this message.
   */
  public static IconResourceMapper provideIconResourceMapper(ComponentProvider componentProvider) {
    return checkNotNull(
        PresenterModule.iconResourceMapper(componentProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
