/*
 * Hands out the data-layer components, each built fresh on every call from fields that
 * AppInjectorFactory fills in through AppInjectorMembers after construction. The fields are
 * package-private and stay unset until then, so the getters must not run before injection
 * finishes.
 */
package com.daldanex.app.data;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.daldanex.App;
import com.daldanex.LicenseVerifier;
import com.daldanex.model.BuildConfig;
import com.daldanex.store.DataStore;
import com.daldanex.store.ItemAccessor;
import com.daldanex.store.ItemQuery;
import com.daldanex.store.KeyedQuery;
import com.daldanex.store.Marker;
import com.daldanex.store.SessionStore;
import com.daldanex.store.SetQuery;
import com.daldanex.store.ValueReader;

public final class AppInjector implements DataStore {

    /**
     * Set by AppInjectorMembers.setApp; the fields below are injected the same way.
     */
    App app;
    SharedPreferences preferences;
    LicenseVerifier licenseClient;
    ConnectivityManager connectivityManager;
    WifiManager wifiManager;
    ApiFactory apiFactory;
    com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseInstance;
    BuildConfig appInfo;

    /**
     * Empty constructor, because dependencies arrive by field injection.
     */
    AppInjector() {
    }

    @Override public ItemQuery getRecords() {
        // Creates a new AuthFlow on each call; nothing is cached between calls.
        return new AuthFlow(app, appInfo);
    }

    @Override public SetQuery getSetQuery() {
        return new NetworkStatusMonitor(app, connectivityManager, wifiManager);
    }

    @Override public KeyedQuery getKeyedQuery() {
        return new LicenseChecker(licenseClient);
    }

    @Override public ItemAccessor getItemAccessor() {
        return new PreferencesStore(preferences);
    }

    @Override public ValueReader getValueReader() {
        return new FirebaseConfigSource(firebaseInstance);
    }

    @Override public Marker getMarker() {
        return null;
    }

    @Override public SessionStore getSessionStore() {
        return new ApiRepository(apiFactory);
    }

}
