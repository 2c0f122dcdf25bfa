/*
 * Provides a new RecordMapper on each get call through StorageModule.resourceStore.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.storage.RecordMapper;

import dagger.internal.Factory;

public final class ResourceStoreFactory implements Factory<RecordMapper> {
  /**
   * Stateless, so create hands out this one shared factory instead of allocating.
   */
  private static final ResourceStoreFactory INSTANCE = new ResourceStoreFactory();

  @Override
  public RecordMapper get() {
    return checkNotNull(
        StorageModule.resourceStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ResourceStoreFactory create() {
    return INSTANCE;
  }
}
