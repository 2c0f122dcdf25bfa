/*
 * Dagger factory that supplies Preferences by passing a FirebaseAnalytics and a BuildConfig to
 * ServiceModule.analyticsTracker, fetching both from their providers on every get call. If that
 * method returns null, Preconditions.checkNotNull throws a NullPointerException instead of handing
 * the null to the caller.
 */
package com.daldanex.app.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.config.Preferences;
import com.daldanex.model.BuildConfig;

import javax.inject.Provider;

public final class AnalyticsConfigFactory implements Factory<Preferences> {
  /**
   * Providers are stored rather than their values, so nothing is resolved until get runs.
   */
  private final Provider<FirebaseAnalytics> analyticsProvider;

  private final Provider<BuildConfig> configProvider;

  public AnalyticsConfigFactory(
      Provider<FirebaseAnalytics> analyticsProvider, Provider<BuildConfig> configProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configProvider = configProvider;
  }

  public Preferences get() {
    return Preconditions.checkNotNull(
        ServiceModule.analyticsTracker(analyticsProvider.get(), configProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnalyticsConfigFactory create(
      Provider<FirebaseAnalytics> analyticsProvider, Provider<BuildConfig> configProvider) {
    return new AnalyticsConfigFactory(analyticsProvider, configProvider);
  }
}
