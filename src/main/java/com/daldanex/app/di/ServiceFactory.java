/*
 * Dagger factory for RepositoryProvider: each get call fetches an EntityStore, an EntityLoader and
 * a FormatterFactory from the stored providers and passes them, in that order, to
 * ServiceModule.eventFactory. A null result triggers a NullPointerException from
 * Preconditions.checkNotNull, and no value is cached between calls.
 */
package com.daldanex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.repository.RepositoryProvider;
import com.daldanex.storage.EntityLoader;
import com.daldanex.storage.EntityStore;
import com.daldanex.config2.FormatterFactory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<RepositoryProvider> {
  private final Provider<EntityStore> sourceProvider;

  private final Provider<EntityLoader> settingsProvider;

  private final Provider<FormatterFactory> clientProvider;

  public ServiceFactory(
      Provider<EntityStore> sourceProvider,
      Provider<EntityLoader> settingsProvider,
      Provider<FormatterFactory> clientProvider) {
    this.sourceProvider = sourceProvider;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
  }

  public RepositoryProvider get() {
    // Arguments are evaluated left to right, so sourceProvider is queried first; an exception from
    // any provider leaves eventFactory uncalled.
    return Preconditions.checkNotNull(
        ServiceModule.eventFactory(
            sourceProvider.get(), settingsProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceFactory create(
      Provider<EntityStore> sourceProvider,
      Provider<EntityLoader> settingsProvider,
      Provider<FormatterFactory> clientProvider) {
    return new ServiceFactory(sourceProvider, settingsProvider, clientProvider);
  }
}
