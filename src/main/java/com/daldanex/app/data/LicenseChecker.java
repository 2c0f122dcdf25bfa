/*
 * Adapts the callback-based LicenseVerifier into a Publisher that emits one LicensingInfo for the
 * given key. Every callback resolves with success. allow and dontAllow differ only in the valid
 * flag, and both copy the user id, signed data and signature when response data exists.
 * applicationError reports valid with only the device id.
 */
package com.daldanex.app.data;

import io.reactivex.Single;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ResponseData;
import com.daldanex.LicenseVerifier;
import com.daldanex.model.LicensingInfo;
import com.daldanex.store.KeyedQuery;
import com.daldanex.common.Log;

import org.reactivestreams.Publisher;

public final class LicenseChecker implements KeyedQuery {

    private final LicenseVerifier licenseClient;

    LicenseChecker(LicenseVerifier licenseClient) {
        this.licenseClient = licenseClient;
    }

    /**
     * The check starts on subscription, and the key is stored as the device id in every result.
     */
    @Override public Publisher<LicensingInfo> query(String key) {
        return Single.<LicensingInfo>create(emitter -> licenseClient.checkLicense(key, new LicenseCheckerCallback() {
            @Override
            public void allow(int reason, ResponseData data) {
                Log.warn("Licensing allowed reason: " + reason);
                emitter.onSuccess(LicensingInfo.builder()
                    .valid(true)
                    .deviceId(key)
                    .userId(data != null ? data.userId : null)
                    .license(data != null ? data.signedData : null)
                    .signature(data != null ? data.signature : null)
                    .build());
            }

            @Override
            public void dontAllow(int reason, ResponseData data) {
                Log.warn("Licensing not allowed reason: " + reason);
                emitter.onSuccess(LicensingInfo.builder()
                    .valid(false)
                    .deviceId(key)
                    .userId(data != null ? data.userId : null)
                    .license(data != null ? data.signedData : null)
                    .signature(data != null ? data.signature : null)
                    .build());
            }

            @Override
            public void applicationError(int reason) {
                Log.warn("Licensing error: " + reason);
                // Application errors count as valid: any reason code yields valid=true with no
                // user, license or signature, and the reason is only logged.
                emitter.onSuccess(LicensingInfo.builder()
                    .valid(true)
                    .deviceId(key)
                    .build());
            }
        })).toFlowable();
    }

}
