/*
 * Provides a BitmapDecoder by reading it from the ComponentProvider that the injected provider
 * returns, through PresenterModule.bitmapDecoder.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.providers.BitmapDecoder;
import com.daldanex.app.providers.ComponentProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BitmapDecoderFactory implements Factory<BitmapDecoder> {
  private final Provider<ComponentProvider> graphProvider;

  public BitmapDecoderFactory(Provider<ComponentProvider> graphProvider) {
    this.graphProvider = graphProvider;
  }

  @Override
  public BitmapDecoder get() {
    // graphProvider is queried again on each get call; if the ComponentProvider hands back a null
    // decoder, checkNotNull throws NullPointerException with this message instead of passing null
    // on.
    return checkNotNull(
        PresenterModule.bitmapDecoder(graphProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the given provider; nothing is resolved until get runs.
   */
  public static BitmapDecoderFactory create(
      Provider<ComponentProvider> graphProvider) {
    return new BitmapDecoderFactory(graphProvider);
  }
}
