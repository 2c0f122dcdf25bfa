// Stand-in for com.google.android.vending.licensing.LicenseCheckerCallback (Play licensing library, LVL;
// no registry serves it), in the app's customised shape: allow and dontAllow also get the ResponseData.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow(int reason, ResponseData data);

    void dontAllow(int reason, ResponseData data);

    void applicationError(int errorCode);
}
