/*
 * Static field setters that let the factory inject AppInjector's package-private fields from
 * within the same package. Each one assigns a single field without checks, so a null argument
 * leaves that field null.
 */
package com.daldanex.app.data;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.daldanex.App;
import com.daldanex.LicenseVerifier;
import com.daldanex.model.BuildConfig;

public final class AppInjectorMembers {

    /**
     * Overwrites any earlier value; when a setter is called twice, the last value wins.
     */
    public static void setApp(AppInjector instance, App app) {
        instance.app = app;
    }

    public static void setPreferences(AppInjector instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void setLicenseClient(AppInjector instance, LicenseVerifier licenseClient) {
        instance.licenseClient = licenseClient;
    }

    public static void setConnectivityManager(AppInjector instance,
                                              ConnectivityManager connectivityManager) {
        instance.connectivityManager = connectivityManager;
    }

    public static void setWifiManager(AppInjector instance, WifiManager wifiManager) {
        instance.wifiManager = wifiManager;
    }

    public static void setApiFactory(AppInjector instance, ApiFactory apiFactory) {
        instance.apiFactory = apiFactory;
    }

    public static void setFirebaseInstance(AppInjector instance,
                                           com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseInstance) {
        // Takes the remote-config instance that AppInjector later passes to FirebaseConfigSource.
        instance.firebaseInstance = firebaseInstance;
    }

    public static void setAppInfo(AppInjector instance, BuildConfig appInfo) {
        instance.appInfo = appInfo;
    }

}
