package com.daldanex.app.di;

import a.b.c_2;
import a.b.f_2;

import com.daldanex.repository.RepositoryProvider;
import com.daldanex.storage.EntityLoader;
import com.daldanex.storage.EntityStore;
import com.daldanex.config2.FormatterFactory;

import javax.a.a_2;

/**
 * Produces the RepositoryProvider by passing the entity store, entity loader and formatter factory
 * to ServiceModule.eventFactory.
 */
public final class ServiceFactory implements c_2 {
  private final a_2<EntityStore> sourceProvider;

  private final a_2<EntityLoader> settingsProvider;

  private final a_2<FormatterFactory> clientProvider;

  public ServiceFactory(
      a_2<EntityStore> sourceProvider,
      a_2<EntityLoader> settingsProvider,
      a_2<FormatterFactory> clientProvider) {
    this.sourceProvider = sourceProvider;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  /**
   * Field names do not match their types; for example, settingsProvider holds the EntityLoader. Go
   * by the declared types when rewiring the eventFactory arguments.
   */
  public RepositoryProvider get() {
    return f_2.a(
        ServiceModule.eventFactory(
            sourceProvider.b(), settingsProvider.b(), clientProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceFactory create(
      a_2<EntityStore> sourceProvider,
      a_2<EntityLoader> settingsProvider,
      a_2<FormatterFactory> clientProvider) {
    return new ServiceFactory(sourceProvider, settingsProvider, clientProvider);
  }
}
