/*
 * Supplies a PresenterFactory by pulling one value from each of six providers and passing them, in
 * order, to AppModule.provideHub. The providers are read on every get, so each call builds a fresh
 * PresenterFactory from whatever they return at that moment. The static create method is the
 * construction hook and takes the providers in the same order as the constructor.
 */
package com.daldanex.app.component;

import com.daldanex.commands.ActionFactory;
import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.config.Preferences;
import com.daldanex.core.PresenterFactory;
import com.daldanex.listeners.Handler2;
import com.daldanex.listeners.Listener;
import com.daldanex.model.BuildConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PagesHubFactory implements Factory<PresenterFactory> {
	/**
	 * Match each provider to provideHub's parameters by its type, not by its field name:
	 * ActionFactory first, then ComponentProvider, Listener, Handler2, Preferences and
	 * BuildConfig.
	 */
	private final Provider<ActionFactory> storeProvider;

	private final Provider<ComponentProvider> configCacheProvider;

	private final Provider<Listener> loggerProvider;

	private final Provider<Handler2> platformCatalogProvider;

	private final Provider<Preferences> analyticsProvider;

	private final Provider<BuildConfig> preferencesProvider;

  public PagesHubFactory(
      Provider<ActionFactory> storeProvider,
      Provider<ComponentProvider> configCacheProvider,
      Provider<Listener> loggerProvider,
      Provider<Handler2> platformCatalogProvider,
      Provider<Preferences> analyticsProvider,
      Provider<BuildConfig> preferencesProvider) {
    this.storeProvider = storeProvider;
    this.configCacheProvider = configCacheProvider;
    this.loggerProvider = loggerProvider;
    this.platformCatalogProvider = platformCatalogProvider;
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PresenterFactory get() {
    // The provider calls run left to right, so an exception in an earlier one skips the rest. A
    // null from provideHub makes checkNotNull throw with this message.
    return (Preconditions.checkNotNull(
        AppModule.provideHub(
            storeProvider.get(),
            configCacheProvider.get(),
            loggerProvider.get(),
            platformCatalogProvider.get(),
            analyticsProvider.get(),
            preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
  }

  public static PagesHubFactory create(
      Provider<ActionFactory> storeProvider,
      Provider<ComponentProvider> configCacheProvider,
      Provider<Listener> loggerProvider,
      Provider<Handler2> platformCatalogProvider,
      Provider<Preferences> analyticsProvider,
      Provider<BuildConfig> preferencesProvider) {
    return new PagesHubFactory(
        storeProvider,
        configCacheProvider,
        loggerProvider,
        platformCatalogProvider,
        analyticsProvider,
        preferencesProvider);
  }
}
