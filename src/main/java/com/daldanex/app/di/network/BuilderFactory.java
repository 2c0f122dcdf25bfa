package com.daldanex.app.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class BuilderFactory implements Factory {
  private static final BuilderFactory INSTANCE = new BuilderFactory();

  public Object b() {
    return get();
  }

  /**
   * Each call returns a fresh Retrofit.Builder from newBuilder, so callers can configure it
   * independently.
   */
  public Retrofit.Builder get() {
    return Preconditions.checkNotNull(
        NetworkModule.newBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BuilderFactory create() {
    return INSTANCE;
  }
}
