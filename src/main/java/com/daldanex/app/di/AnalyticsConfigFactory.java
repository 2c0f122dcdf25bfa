package com.daldanex.app.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import a.b.c_2;
import a.b.f_2;

import com.daldanex.config.Preferences;
import com.daldanex.model.BuildConfig;

import javax.a.a_2;

/**
 * Builds the Preferences value by passing the analytics instance and the build config to
 * ServiceModule.analyticsTracker.
 */
public final class AnalyticsConfigFactory implements c_2 {
  private final a_2<FirebaseAnalytics> analyticsProvider;

  private final a_2<BuildConfig> configProvider;

  public AnalyticsConfigFactory(
      a_2<FirebaseAnalytics> analyticsProvider, a_2<BuildConfig> configProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  /**
   * Each call runs analyticsTracker again. The message passed along states that a null result is
   * not allowed.
   */
  public Preferences get() {
    return f_2.a(
        ServiceModule.analyticsTracker(analyticsProvider.b(), configProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnalyticsConfigFactory create(
      a_2<FirebaseAnalytics> analyticsProvider, a_2<BuildConfig> configProvider) {
    return new AnalyticsConfigFactory(analyticsProvider, configProvider);
  }
}
