/*
 * Provides a new DocumentMapper on each get call through StorageModule.serviceStorage.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.storage.DocumentMapper;

import dagger.internal.Factory;

public final class StorageServiceFactory implements Factory<DocumentMapper> {
  /**
   * Keeps no state, so every create call returns this single instance.
   */
  private static final StorageServiceFactory INSTANCE = new StorageServiceFactory();

  @Override
  public DocumentMapper get() {
    return checkNotNull(
        StorageModule.serviceStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageServiceFactory create() {
    return INSTANCE;
  }
}
