/*
 * Supplies MapTypeMapper to Dagger. The mapper takes no dependencies, so each get() simply
 * constructs a new one.
 */
package com.daldanex.app.providers;

import dagger.internal.Factory;

/**
 * Dagger factory for {@code MapTypeMapper}.
 */
public final class MapTypeMapperFactory implements Factory<MapTypeMapper> {
  private static final MapTypeMapperFactory INSTANCE = new MapTypeMapperFactory();

  @Override
  public MapTypeMapper get() {
    return new MapTypeMapper();
  }

  /**
   * create() always returns the same INSTANCE, which is safe because the factory holds no state.
   */
  public static MapTypeMapperFactory create() {
    return INSTANCE;
  }
}
