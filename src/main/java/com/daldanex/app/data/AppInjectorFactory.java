/*
 * Dagger factory for AppInjector that keeps one provider per dependency. On each get() it builds a
 * new injector and injects every field. createInjector resolves each provider once per injector,
 * so whether instances are shared depends on each provider's own scoping. The static create method
 * only bundles the providers and resolves nothing.
 */
package com.daldanex.app.data;

import dagger.internal.Factory;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.daldanex.App;
import com.daldanex.LicenseVerifier;
import com.daldanex.model.BuildConfig;

import javax.inject.Provider;

/**
 * Implements the raw Factory, so get() returns Object and delegates to createInjector.
 */
public final class AppInjectorFactory implements Factory {

    /**
     * Holding providers instead of values defers resolution until createInjector runs.
     */
    private final Provider<App> app;
    private final Provider<SharedPreferences> preferences;
    private final Provider<LicenseVerifier> licenseClient;
    private final Provider<ConnectivityManager> connectivityManager;
    private final Provider<WifiManager> wifiManager;
    private final Provider<ApiFactory> apiFactory;
    private final Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> firebaseInstance;
    private final Provider<BuildConfig> appInfo;

    @Override public Object get() {
        return createInjector();
    }

    public AppInjectorFactory(Provider<App> app,
                              Provider<SharedPreferences> preferences,
                              Provider<LicenseVerifier> licenseClient,
                              Provider<ConnectivityManager> connectivityManager,
                              Provider<WifiManager> wifiManager,
                              Provider<ApiFactory> apiFactory,
                              Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> firebaseInstance,
                              Provider<BuildConfig> appInfo) {
        this.app = app;
        this.preferences = preferences;
        this.licenseClient = licenseClient;
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
        this.apiFactory = apiFactory;
        this.firebaseInstance = firebaseInstance;
        this.appInfo = appInfo;
    }

    public AppInjector createInjector() {
        // Constructed empty; the setters below fill every field before the instance is returned,
        // so callers of this method never see a half-filled injector.
        AppInjector instance = new AppInjector();
        // Each provider's get() runs here, so a failure in any provider aborts before an injector
        // is returned.
        AppInjectorMembers.setApp(instance, app.get());
        AppInjectorMembers.setPreferences(instance, preferences.get());
        AppInjectorMembers.setLicenseClient(instance, licenseClient.get());
        AppInjectorMembers.setConnectivityManager(instance, connectivityManager.get());
        AppInjectorMembers.setWifiManager(instance, wifiManager.get());
        // When this provider is backed by ApiFactoryProvider, each injector receives its own new
        // ApiFactory.
        AppInjectorMembers.setApiFactory(instance, apiFactory.get());
        AppInjectorMembers.setFirebaseInstance(instance, firebaseInstance.get());
        AppInjectorMembers.setAppInfo(instance, appInfo.get());
        return instance;
    }

    public static AppInjectorFactory create(Provider<App> app,
                                            Provider<SharedPreferences> preferences,
                                            Provider<LicenseVerifier> licenseClient,
                                            Provider<ConnectivityManager> connectivityManager,
                                            Provider<WifiManager> wifiManager,
                                            Provider<ApiFactory> apiFactory,
                                            Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> firebaseInstance,
                                            Provider<BuildConfig> appInfo) {
        // Argument order matches the constructor's.
        return new AppInjectorFactory(app, preferences, licenseClient, connectivityManager,
            wifiManager, apiFactory, firebaseInstance, appInfo);
    }

}
