package com.daldanex.app.di.platform;

import a.b.c_2;
import a.b.f_2;

public final class FirebaseAnalyticsFactory implements c_2 {
  /**
   * Holds no state, so one instance is shared. Each get() reruns provideAnalytics, which applies
   * its settings again.
   */
  private static final FirebaseAnalyticsFactory INSTANCE = new FirebaseAnalyticsFactory();

  @Override
  public Object b() {
    return get();
  }

  public com.google.firebase.remoteconfig.FirebaseRemoteConfig get() {
    return f_2.a(
        AppModule.provideAnalytics(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FirebaseAnalyticsFactory create() {
    return INSTANCE;
  }
}
