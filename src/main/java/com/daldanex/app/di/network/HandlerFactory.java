/*
 * Stateless Dagger factory whose get returns whatever NetworkModule.provideHandler produces;
 * because it holds no providers, create hands out the single shared INSTANCE.
 */
package com.daldanex.app.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class HandlerFactory implements Factory {
  private static final HandlerFactory INSTANCE = new HandlerFactory();

  public Object b() {
    return get();
  }

  public RxJava2CallAdapterFactory get() {
    return Preconditions.checkNotNull(
        NetworkModule.provideHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HandlerFactory create() {
    return INSTANCE;
  }
}
