/*
 * Reports app events and user properties to Firebase Analytics, and copies most properties into a
 * second sink chosen once in the constructor. In debug or test builds that sink logs each key and
 * value; in other builds it sets Crashlytics custom keys. Each event method logs one named
 * Firebase event, and three of them attach the app version and build number. Most property setters
 * send a string form to Firebase and the typed value to the sink. The device id, storage version
 * and both database upgrade setters write only to the sink, so those values never reach Firebase.
 */
package com.daldanex.app.analytics;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.daldanex.config.Preferences;
import com.daldanex.model.BuildConfig;
import com.daldanex.common.Log;

/**
 * Each Preferences override is wired to one analytics event or property; the key string in its
 * body, not the method name, says which.
 */
public final class AnalyticsTracker implements Preferences {

    private final FirebaseAnalytics firebaseAnalytics;
    /**
     * Secondary destination for user properties, fixed for the life of the tracker; Firebase
     * events bypass it and are logged in every build.
     */
    private final UserPropertySink sink;
    private final BuildConfig appInfo;

    public AnalyticsTracker(FirebaseAnalytics firebaseAnalytics,
                            BuildConfig appInfo) {
        final boolean debugEnabled;
        // Either flag routes properties to the log sink instead of Crashlytics, so a test build
        // counts as debug here.
        debugEnabled = appInfo.isDebug() || appInfo.isTest();
        this.firebaseAnalytics = firebaseAnalytics;
        this.sink = debugEnabled ? new DebugAnalytics() : new CrashlyticsAnalytics();
        this.appInfo = appInfo;
    }

    @Override public void reset() {
        // Turns off Firebase collection for the app; no method of this class turns it back on.
        firebaseAnalytics.setAnalyticsCollectionEnabled(false);
    }

    @Override public void commit() {
        Bundle data = new Bundle();
        // The same version and build payload is built in commit, pause and resume, so each of
        // those events carries the release that sent it.
        data.putString("version", appInfo.getAppVersion());
        data.putInt("build", appInfo.getAppBuild());
        firebaseAnalytics.logEvent("debug_started", data);
    }

    @Override public void close() {
        // Events without parameters pass a null bundle.
        firebaseAnalytics.logEvent("license_invalid", null);
    }

    @Override public void flush() {
        firebaseAnalytics.logEvent("license_valid", null);
    }

    @Override public void open() {
        firebaseAnalytics.logEvent("limit_reached_dashboards", null);
    }

    @Override public void start() {
        firebaseAnalytics.logEvent("limit_reached_dashboard_pages", null);
    }

    @Override public void logPlatformLimitReached() {
        firebaseAnalytics.logEvent("limit_reached_platforms", null);
    }

    @Override public void pause() {
        Bundle data = new Bundle();
        data.putString("version", appInfo.getAppVersion());
        data.putInt("build", appInfo.getAppBuild());
        firebaseAnalytics.logEvent("trial_started", data);
    }

    @Override public void resume() {
        Bundle data = new Bundle();
        data.putString("version", appInfo.getAppVersion());
        data.putInt("build", appInfo.getAppBuild());
        firebaseAnalytics.logEvent("version_expired", data);
    }

    @Override public void setLimit(int value) {
        // Firebase user properties are strings, hence String.valueOf, while the sink keeps the int
        // type; e.g. 12 goes to Firebase as "12" and to Crashlytics as an int key.
        firebaseAnalytics.setUserProperty("dashboard_count", String.valueOf(value));
        sink.putInt("dashboard_count", value);
    }

    @Override public void setPriority(int value) {
        firebaseAnalytics.setUserProperty("dashboard_page_count", String.valueOf(value));
        sink.putInt("dashboard_page_count", value);
    }

    @Override public void setName(String value) {
        // Only the sink receives the device id; it is never set as a Firebase user property.
        sink.putString("device_id", value);
    }

    @Override public void setEnabled(boolean value) {
        firebaseAnalytics.setUserProperty("license_valid", String.valueOf(value));
        sink.putBoolean("license_valid", value);
    }

    @Override public void setTimeout(int value) {
        firebaseAnalytics.setUserProperty("platform_count", String.valueOf(value));
        sink.putInt("platform_count", value);
    }

    @Override public void setRetries(int value) {
        firebaseAnalytics.setUserProperty("platform_item_count", String.valueOf(value));
        sink.putInt("platform_item_count", value);
    }

    @Override public void setSize(int value) {
        // Sink-only, like the two database upgrade setters below.
        sink.putInt("storage_version", value);
    }

    @Override public void setVisible(boolean value) {
        firebaseAnalytics.setUserProperty("trial_license", String.valueOf(value));
        sink.putBoolean("trial_license", value);
    }

    @Override public void setDelay(int value) {
        firebaseAnalytics.setUserProperty("widget_count", String.valueOf(value));
        sink.putInt("widget_count", value);
    }

    public void setDatabaseUpgradeCheck(boolean value) {
        sink.putBoolean("database_upgrade_check", value);
    }

    public void setDatabaseUpgrade(boolean value) {
        sink.putBoolean("database_upgrade", value);
    }

    /**
     * Typed key/value target for user properties; its two implementations are the log sink and the
     * Crashlytics sink.
     */
    private interface UserPropertySink {

        void putInt(String key,
                    int value);

        void putString(String key,
                       String value);

        void putBoolean(String key,
                        boolean value);

    }

    private static class DebugAnalytics implements UserPropertySink {

        @Override
        public void putBoolean(String key,
                               boolean value) {
            // Booleans and ints are turned into strings and passed to putString, so all debug
            // output shares one format, e.g. "Analytics: license_valid = true".
            putString(key, String.valueOf(value));
        }

        @Override
        public void putInt(String key,
                           int value) {
            putString(key, String.valueOf(value));
        }

        @Override
        public void putString(String key, String value) {
            Log.info("Analytics: " + key + " = " + value);
        }

    }

    private static class CrashlyticsAnalytics implements UserPropertySink {

        @Override
        public void putBoolean(String key,
                               boolean value) {
            // Maps straight onto Crashlytics custom keys and keeps each value's type.
            Crashlytics.setBool(key, value);
        }

        @Override
        public void putInt(String key,
                           int value) {
            Crashlytics.setInt(key, value);
        }

        @Override
        public void putString(String key, String value) {
            Crashlytics.setString(key, value);
        }

    }

}
