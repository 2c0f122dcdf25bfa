package com.daldanex;

import android.content.Context;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * Verifies the app's licence with Google Play through the licensing library. The answer goes to
 * the callback: allow, dontAllow or applicationError.
 */
public final class LicenseVerifier {

    private final Context context;

    public LicenseVerifier(Context context) {
        this.context = context;
    }

    /**
     * @param key the device id the check is made for; the licensing library identifies the
     *            device itself, so it is not passed on
     */
    public void checkLicense(String key, LicenseCheckerCallback callback) {
        new LicenseChecker(context).checkAccess(callback);
    }
}
