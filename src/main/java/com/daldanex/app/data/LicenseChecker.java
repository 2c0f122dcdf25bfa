package com.daldanex.app.data;

import b.b.Single;

import com.google.android.a.a.d_2;
import com.google.android.a.a.j;
import com.daldanex.LicenseVerifier;
import com.daldanex.model.LicensingInfo;
import com.daldanex.store.KeyedQuery;
import com.daldanex.common.Log;

import org.a.Publisher;

public final class LicenseChecker implements KeyedQuery {

    private final LicenseVerifier licenseClient;

    LicenseChecker(LicenseVerifier licenseClient) {
        this.licenseClient = licenseClient;
    }

    @Override public Publisher<LicensingInfo> query(String key) {
        return Single.<LicensingInfo>create(emitter -> licenseClient.checkLicense(key, new d_2() {
            @Override
            public void a(int reason, j data) {
                Log.warn("Licensing allowed reason: " + reason);
                emitter.onSuccess(LicensingInfo.builder()
                    .valid(true)
                    .deviceId(key)
                    .userId(data != null ? data.e : null)
                    .license(data != null ? data.h : null)
                    .signature(data != null ? data.i : null)
                    .build());
            }

            @Override
            public void b(int reason, j data) {
                Log.warn("Licensing not allowed reason: " + reason);
                emitter.onSuccess(LicensingInfo.builder()
                    .valid(false)
                    .deviceId(key)
                    .userId(data != null ? data.e : null)
                    .license(data != null ? data.h : null)
                    .signature(data != null ? data.i : null)
                    .build());
            }

            @Override
            public void a(int reason) {
                Log.warn("Licensing error: " + reason);
                emitter.onSuccess(LicensingInfo.builder()
                    .valid(true)
                    .deviceId(key)
                    .build());
            }
        })).d();
    }

}
