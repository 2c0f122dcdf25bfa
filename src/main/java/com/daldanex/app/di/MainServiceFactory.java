/*
 * Dagger factory for ActionFactory: the constructor or create stores ten providers, and each get
 * call resolves all of them and hands the values to ServiceModule.serviceFacade in a fixed order.
 * No instance is cached here, so whether repeated get calls share objects depends on the providers
 * passed in. A null from serviceFacade is rejected by Preconditions.checkNotNull with a
 * NullPointerException.
 */
package com.daldanex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.commands.ActionFactory;
import com.daldanex.config.Preferences;
import com.daldanex.config2.FormatterFactory;
import com.daldanex.listeners.Handler2;
import com.daldanex.model.BuildConfig;
import com.daldanex.model.DeviceConfig;
import com.daldanex.repository.RepositoryProvider;
import com.daldanex.scheduling.SchedulerProvider;
import com.daldanex.scheduling.TaskExecutor;
import com.daldanex.store.DataStore;
import com.daldanex.app.storage.DatabaseKeeper;

import javax.inject.Provider;

/**
 * Supplies the ActionFactory from ten dependencies through ServiceModule.serviceFacade. Several
 * field names do not describe their types; for example, analyticsProvider holds Preferences and
 * databaseProvider holds TaskExecutor. Rely on the declared types.
 */
public final class MainServiceFactory implements Factory<ActionFactory> {
  /**
   * The ten provider types in the constructor and create are all distinct, so swapping two
   * arguments there fails to compile rather than silently mixing up dependencies.
   */
  private final Provider<DataStore> storageProvider;

  private final Provider<RepositoryProvider> httpProvider;

  private final Provider<FormatterFactory> networkProvider;

  private final Provider<Handler2> cacheProvider;

  private final Provider<Preferences> analyticsProvider;

  private final Provider<TaskExecutor> databaseProvider;

  private final Provider<SchedulerProvider> preferencesProvider;

  private final Provider<DeviceConfig> displayProvider;

  private final Provider<BuildConfig> configProvider;

  private final Provider<DatabaseKeeper> databaseKeeperProvider;

  public MainServiceFactory(
      Provider<DataStore> storageProvider,
      Provider<RepositoryProvider> httpProvider,
      Provider<FormatterFactory> networkProvider,
      Provider<Handler2> cacheProvider,
      Provider<Preferences> analyticsProvider,
      Provider<TaskExecutor> databaseProvider,
      Provider<SchedulerProvider> preferencesProvider,
      Provider<DeviceConfig> displayProvider,
      Provider<BuildConfig> configProvider,
      Provider<DatabaseKeeper> databaseKeeperProvider) {
    // Only references are kept; no provider is called during construction, so building the factory
    // creates none of the dependencies.
    this.storageProvider = storageProvider;
    this.httpProvider = httpProvider;
    this.networkProvider = networkProvider;
    this.cacheProvider = cacheProvider;
    this.analyticsProvider = analyticsProvider;
    this.databaseProvider = databaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.displayProvider = displayProvider;
    this.configProvider = configProvider;
    this.databaseKeeperProvider = databaseKeeperProvider;
  }

  public ActionFactory get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order;
    // if one throws, the later ones are never called and no ActionFactory is built.
    return Preconditions.checkNotNull(
        ServiceModule.serviceFacade(
            storageProvider.get(),
            httpProvider.get(),
            networkProvider.get(),
            cacheProvider.get(),
            analyticsProvider.get(),
            databaseProvider.get(),
            preferencesProvider.get(),
            displayProvider.get(),
            configProvider.get(),
            databaseKeeperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Unlike the stateless factories that return a shared INSTANCE, this one holds providers, so
   * each create call allocates a new factory.
   */
  public static MainServiceFactory create(
      Provider<DataStore> storageProvider,
      Provider<RepositoryProvider> httpProvider,
      Provider<FormatterFactory> networkProvider,
      Provider<Handler2> cacheProvider,
      Provider<Preferences> analyticsProvider,
      Provider<TaskExecutor> databaseProvider,
      Provider<SchedulerProvider> preferencesProvider,
      Provider<DeviceConfig> displayProvider,
      Provider<BuildConfig> configProvider,
      Provider<DatabaseKeeper> databaseKeeperProvider) {
    return new MainServiceFactory(
        storageProvider,
        httpProvider,
        networkProvider,
        cacheProvider,
        analyticsProvider,
        databaseProvider,
        preferencesProvider,
        displayProvider,
        configProvider,
        databaseKeeperProvider);
  }
}
