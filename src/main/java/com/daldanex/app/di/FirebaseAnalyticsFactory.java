/*
 * Provides the FirebaseAnalytics instance for the App by delegating to
 * AnalyticsModule.firebaseAnalytics.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.daldanex.App;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final Provider<App> appProvider;

  public FirebaseAnalyticsFactory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // FirebaseAnalytics.getInstance returns one shared instance for the process, so repeated calls
    // hand back the same object even though this class caches nothing.
    return checkNotNull(
        AnalyticsModule.firebaseAnalytics(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FirebaseAnalyticsFactory create(Provider<App> appProvider) {
    return new FirebaseAnalyticsFactory(appProvider);
  }
}
