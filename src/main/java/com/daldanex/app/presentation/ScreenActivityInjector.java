/*
 * Sets App2's activity injector, which ViewInjector.injectActivity later uses to inject a
 * BaseActivity.
 */
package com.daldanex.app.presentation;

import android.app.Activity;

public final class ScreenActivityInjector {
  public static void injectActivityProvider(App2 instance, dagger.android.DispatchingAndroidInjector<Activity> activityProvider) {
    instance.activityProvider = activityProvider;
  }
}
