/*
 * Stateless Dagger factory that returns the FirebaseRemoteConfig from AppModule.provideAnalytics;
 * each get call reapplies the config settings to the shared instance, and create returns the one
 * INSTANCE.
 */
package com.daldanex.app.di.platform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseAnalyticsFactory implements Factory<com.google.firebase.remoteconfig.FirebaseRemoteConfig> {
  private static final FirebaseAnalyticsFactory INSTANCE = new FirebaseAnalyticsFactory();

  public com.google.firebase.remoteconfig.FirebaseRemoteConfig get() {
    return Preconditions.checkNotNull(
        AppModule.provideAnalytics(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FirebaseAnalyticsFactory create() {
    return INSTANCE;
  }
}
