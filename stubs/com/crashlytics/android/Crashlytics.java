// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics, not served): custom keys are
// recorded and logged via android.util.Log; crash() throws, as the support screen's test-crash row
// expects, with the recorded keys in the message in place of a crash report.
package com.crashlytics.android;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static final Crashlytics INSTANCE = new Crashlytics();
    private static final Map<String, String> keys = new LinkedHashMap<>();

    private Crashlytics() {
    }

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public void crash() {
        synchronized (keys) {
            throw new RuntimeException("Crashlytics test crash, keys " + keys);
        }
    }

    public static void setBool(String key, boolean value) {
        setString(key, String.valueOf(value));
    }

    public static void setInt(String key, int value) {
        setString(key, String.valueOf(value));
    }

    public static void setString(String key, String value) {
        synchronized (keys) {
            keys.put(key, value);
        }
        Log.i(TAG, key + " = " + value);
    }
}
