/*
 * Assembles service-level objects: an AnalyticsTracker exposed as Preferences, a RepositoryFactory
 * exposed as RepositoryProvider, and an ActionFactory wired from ten collaborators. serviceFacade
 * takes a RepositoryProvider and a Preferences among its inputs, the very types the other two
 * methods produce, so those are needed before an ActionFactory can be built.
 */
package com.daldanex.app.di;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.daldanex.commands.ActionFactory;
import com.daldanex.config.Preferences;
import com.daldanex.config2.FormatterFactory;
import com.daldanex.listeners.Handler2;
import com.daldanex.model.BuildConfig;
import com.daldanex.model.DeviceConfig;
import com.daldanex.repository.RepositoryFactory;
import com.daldanex.repository.RepositoryProvider;
import com.daldanex.scheduling.SchedulerProvider;
import com.daldanex.scheduling.TaskExecutor;
import com.daldanex.storage.EntityLoader;
import com.daldanex.storage.EntityStore;
import com.daldanex.store.DataStore;
import com.daldanex.app.analytics.AnalyticsTracker;
import com.daldanex.app.storage.DatabaseKeeper;

abstract class ServiceModule {

    /**
     * Returns the tracker under its Preferences type, so consumers of Preferences receive an
     * AnalyticsTracker backed by the given FirebaseAnalytics and settings.
     */
    static Preferences analyticsTracker(
            FirebaseAnalytics firebaseAnalytics,
            BuildConfig settings
    ) {

        return new AnalyticsTracker(firebaseAnalytics, settings);
    }

    static RepositoryProvider eventFactory(
            EntityStore entityStore,
            EntityLoader resourceRepository,
            FormatterFactory presenter
    ) {

        // Parameters reach the constructor in the order store, loader, formatter factory; keep
        // that order aligned if either signature changes.
        return new RepositoryFactory(entityStore, resourceRepository, presenter);
    }

    static ActionFactory serviceFacade(
            DataStore settingsRepository,
            RepositoryProvider repositoryProvider,
            FormatterFactory presenter,
            Handler2 locationMonitorHandler,
            Preferences tracker,
            TaskExecutor taskExecutor,
            SchedulerProvider schedulerProvider,
            DeviceConfig locationSettings,
            BuildConfig stubSettings,
            DatabaseKeeper databaseKeeper
    ) {

        // Each call builds a new ActionFactory, passing the ten collaborators positionally in the
        // same order as this method's parameters.
        return new ActionFactory(
                settingsRepository,
                repositoryProvider,
                presenter,
                locationMonitorHandler,
                tracker,
                taskExecutor,
                schedulerProvider,
                locationSettings,
                stubSettings,
                databaseKeeper
        );
    }
}
