// Stand-in for com.google.android.vending.licensing.LicenseChecker (Play licensing library, LVL) and the
// Play Store licence server behind it: every check is refused (dontAllow with NOT_LICENSED and no
// response data). There is no public key and no way to be allowed.
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Log;

public class LicenseChecker {

    private static final String TAG = "LicenseChecker";
    /** Policy.NOT_LICENSED in the real library. */
    private static final int NOT_LICENSED = 0x0231;

    private final Context context;

    public LicenseChecker(Context context) {
        this.context = context;
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        Log.w(TAG, "licence server stand-in: " + context.getPackageName() + " is not licensed");
        callback.dontAllow(NOT_LICENSED, null);
    }
}
