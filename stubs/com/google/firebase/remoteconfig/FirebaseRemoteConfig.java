// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served).
// The "server" is the JVM's system properties: fetch() copies every property named
// firebase.remoteconfig.<key> (e.g. -Dfirebase.remoteconfig.latest_build=1300), activateFetched() makes
// them the values getLong() reads. A key never fetched reads as 0, as in the real library.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static final String PROPERTY_PREFIX = "firebase.remoteconfig.";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Map<String, String> fetched;
    private Map<String, String> active = Collections.emptyMap();
    private long lastFetchMillis = -1;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The settings change nothing in the stand-in; they are only logged.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        Log.i(TAG, "settings " + settings);
    }

    /**
     * Values fetched less than cacheExpirationSeconds ago are kept; otherwise the properties are
     * read again.
     */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        long now = System.currentTimeMillis();
        if (lastFetchMillis < 0 || now - lastFetchMillis >= cacheExpirationSeconds * 1000L) {
            Map<String, String> values = new HashMap<>();
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith(PROPERTY_PREFIX)) {
                    values.put(name.substring(PROPERTY_PREFIX.length()), System.getProperty(name));
                }
            }
            fetched = values;
            lastFetchMillis = now;
            Log.i(TAG, "fetched " + values);
        }
        return new FetchedTask();
    }

    /**
     * Returns false when there is nothing fetched that is not active already.
     */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized long getLong(String key) {
        String value = active.get(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "not a long: " + key + " = " + value);
            return 0L;
        }
    }

    /**
     * A fetch from the local source has already succeeded when it is returned, so success
     * listeners run at once and failure listeners never do.
     */
    private static final class FetchedTask extends Task<Void> {

        @Override
        public Task<Void> addOnSuccessListener(OnSuccessListener<? super Void> listener) {
            listener.onSuccess(null);
            return this;
        }

        @Override
        public Task<Void> addOnFailureListener(OnFailureListener listener) {
            return this;
        }
    }
}
