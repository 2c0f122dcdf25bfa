// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics, whose classes come
// only with the ~40-AAR measurement tree): events and user properties are written to android.util.Log
// instead of being sent, and nothing is written while collection is disabled.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public final void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "collection enabled: " + enabled);
    }

    public final void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Log.i(TAG, "event " + name + (params != null ? " " + params : ""));
        }
    }

    public final void setUserProperty(String name, String value) {
        if (collectionEnabled) {
            Log.i(TAG, "user property " + name + " = " + value);
        }
    }
}
