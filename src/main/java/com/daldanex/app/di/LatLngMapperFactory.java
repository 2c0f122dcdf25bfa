/*
 * Provides a LatLngMapper read from the ComponentProvider through PresenterModule.latLngMapper.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.app.providers.LatLngMapper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LatLngMapperFactory implements Factory<LatLngMapper> {
  private final Provider<ComponentProvider> graphProvider;

  public LatLngMapperFactory(Provider<ComponentProvider> graphProvider) {
    this.graphProvider = graphProvider;
  }

  @Override
  public LatLngMapper get() {
    // Nothing is stored between calls: each get resolves the ComponentProvider again and returns
    // whatever mapper it currently exposes, rejecting null with NullPointerException.
    return checkNotNull(
        PresenterModule.latLngMapper(graphProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LatLngMapperFactory create(Provider<ComponentProvider> graphProvider) {
    return new LatLngMapperFactory(graphProvider);
  }
}
