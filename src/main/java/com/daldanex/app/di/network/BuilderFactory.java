package com.daldanex.app.di.network;

import a.b.c_2;
import a.b.f_2;

import e.n;

public final class BuilderFactory implements c_2 {
  private static final BuilderFactory INSTANCE = new BuilderFactory();

  @Override
  public Object b() {
    return get();
  }

  /**
   * Each call returns a fresh n.a_2 from newBuilder, so callers can configure it independently.
   */
  public n.a_2 get() {
    return f_2.a(
        NetworkModule.newBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BuilderFactory create() {
    return INSTANCE;
  }
}
