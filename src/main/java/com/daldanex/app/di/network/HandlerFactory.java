package com.daldanex.app.di.network;

import a.b.c_2;
import a.b.f_2;

import e.a.a.h;

public final class HandlerFactory implements c_2 {
  /**
   * Holds no state, so every create() returns this one shared instance.
   */
  private static final HandlerFactory INSTANCE = new HandlerFactory();

  @Override
  public Object b() {
    return get();
  }

  public h get() {
    return f_2.a(
        NetworkModule.provideHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HandlerFactory create() {
    return INSTANCE;
  }
}
