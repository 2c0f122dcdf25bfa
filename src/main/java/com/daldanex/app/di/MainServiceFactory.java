package com.daldanex.app.di;

import a.b.c_2;
import a.b.f_2;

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

import javax.a.a_2;

/**
 * Supplies the ActionFactory from nine dependencies through ServiceModule.serviceFacade. Several
 * field names do not describe their types; for example, analyticsProvider holds Preferences and
 * databaseProvider holds TaskExecutor. Rely on the declared types.
 */
public final class MainServiceFactory implements c_2 {
  private final a_2<DataStore> storageProvider;

  private final a_2<RepositoryProvider> httpProvider;

  private final a_2<FormatterFactory> networkProvider;

  private final a_2<Handler2> cacheProvider;

  private final a_2<Preferences> analyticsProvider;

  private final a_2<TaskExecutor> databaseProvider;

  private final a_2<SchedulerProvider> preferencesProvider;

  private final a_2<DeviceConfig> displayProvider;

  private final a_2<BuildConfig> configProvider;

  public MainServiceFactory(
      a_2<DataStore> storageProvider,
      a_2<RepositoryProvider> httpProvider,
      a_2<FormatterFactory> networkProvider,
      a_2<Handler2> cacheProvider,
      a_2<Preferences> analyticsProvider,
      a_2<TaskExecutor> databaseProvider,
      a_2<SchedulerProvider> preferencesProvider,
      a_2<DeviceConfig> displayProvider,
      a_2<BuildConfig> configProvider) {
    this.storageProvider = storageProvider;
    this.httpProvider = httpProvider;
    this.networkProvider = networkProvider;
    this.cacheProvider = cacheProvider;
    this.analyticsProvider = analyticsProvider;
    this.databaseProvider = databaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.displayProvider = displayProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  /**
   * Arguments are passed by position in constructor order. Adding, removing or reordering a
   * dependency means changing the fields, the constructor, create() and the serviceFacade
   * parameter list together.
   */
  public ActionFactory get() {
    return f_2.a(
        ServiceModule.serviceFacade(
            storageProvider.b(),
            httpProvider.b(),
            networkProvider.b(),
            cacheProvider.b(),
            analyticsProvider.b(),
            databaseProvider.b(),
            preferencesProvider.b(),
            displayProvider.b(),
            configProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equal to the constructor, with parameters in the same order.
   */
  public static MainServiceFactory create(
      a_2<DataStore> storageProvider,
      a_2<RepositoryProvider> httpProvider,
      a_2<FormatterFactory> networkProvider,
      a_2<Handler2> cacheProvider,
      a_2<Preferences> analyticsProvider,
      a_2<TaskExecutor> databaseProvider,
      a_2<SchedulerProvider> preferencesProvider,
      a_2<DeviceConfig> displayProvider,
      a_2<BuildConfig> configProvider) {
    return new MainServiceFactory(
        storageProvider,
        httpProvider,
        networkProvider,
        cacheProvider,
        analyticsProvider,
        databaseProvider,
        preferencesProvider,
        displayProvider,
        configProvider);
  }
}
