/*
 * Static provider methods that turn the App and platform services into configuration: fixed build
 * metadata with a runtime test flag, display sizes normalised to landscape, the shared
 * remote-config instance and default SharedPreferences.
 */
package com.daldanex.app.di.platform;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.daldanex.App;
import com.daldanex.model.BuildConfig;
import com.daldanex.model.DeviceConfig;
import com.daldanex.beta.R;

public abstract class AppModule {

  static BuildConfig provideConfig(App app) {
    // Only the test flag is read at runtime; the id, version, build number and debug flag are
    // fixed literals.
    return BuildConfig.builder()
        .setAppId("com.daldanex.beta")
        .setAppVersion("1.0 Beta 5")
        .setAppBuild(1249)
        .setDebug(false)
        .setTest(app.isFirebaseTestLab())
        .build();
  }

  static DeviceConfig provideDisplayConfig(
      App app, WindowManager windowManager, Resources resources) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    String filePath = app.getFilesDir().getAbsolutePath();

    // Width takes the larger and height the smaller pixel dimension, so the result is the same in
    // either orientation: a 1080 by 1920 portrait reading gives width 1920 and height 1080.
    return DeviceConfig.builder()
        .storagePath(filePath)
        .screenWidth(Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels))
        .screenHeight(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels))
        .dashboardWidthOffset(resources.getDimensionPixelSize(R.dimen.dashboard_menu_size))
        .widgetSize(resources.getDimensionPixelSize(R.dimen.widget_size))
        .build();
  }

  static com.google.firebase.remoteconfig.FirebaseRemoteConfig provideAnalytics() {
    com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings settings = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
    // getInstance returns a shared instance, so these settings apply to every user of it, not only
    // to the returned reference.
    com.google.firebase.remoteconfig.FirebaseRemoteConfig analytics = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
    analytics.setConfigSettings(settings);
    return analytics;
  }

  static SharedPreferences providePreferences(App app) {
    return android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(app);
  }
}
