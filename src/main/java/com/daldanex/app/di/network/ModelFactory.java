package com.daldanex.app.di.network;

import a.b.c_2;
import a.b.f_2;

import com.daldanex.app.api.converter.DelegatingConverterFactory;

/**
 * Holds no state, so one instance is shared. Every get() still builds a new
 * DelegatingConverterFactory.
 */
public final class ModelFactory implements c_2 {
  private static final ModelFactory INSTANCE = new ModelFactory();

  @Override
  public Object b() {
    return get();
  }

  public DelegatingConverterFactory get() {
    return f_2.a(
        NetworkModule.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ModelFactory create() {
    return INSTANCE;
  }
}
