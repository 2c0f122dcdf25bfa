/*
 * Stateless Dagger factory whose get returns the ConverterFactory built by
 * NetworkModule.provideModel; create shares one INSTANCE because there are no providers to hold.
 */
package com.daldanex.app.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.remote.converter.ConverterFactory;

public final class ModelFactory implements Factory {
  private static final ModelFactory INSTANCE = new ModelFactory();

  public Object b() {
    return get();
  }

  public ConverterFactory get() {
    return Preconditions.checkNotNull(
        NetworkModule.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ModelFactory create() {
    return INSTANCE;
  }
}
