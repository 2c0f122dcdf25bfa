/*
 * Posts licence data to a validation endpoint on a fixed server name and hands back the same
 * LicensingInfo once the call succeeds.
 */
package com.daldanex.api.client;

import io.reactivex.Single;

import com.daldanex.model.ApiInfo;
import com.daldanex.model.LicensingInfo;
import com.daldanex.model.Uri2;
import com.daldanex.store.SessionStore;
import com.daldanex.store.value.RecordValue;

public final class FirebaseClient extends ApiClient
{
    FirebaseClient(SessionStore api, DomainRegistry credentials)
    {
        // The super call fixes the server name, and the registerDomain call below supplies its
        // address on every construction.
        super(api, "firebase", credentials);

        // The licence validator's host; the system property points it elsewhere, as pubnub.origin does for Wink's push.
        credentials.registerDomain("firebase",
                ApiInfo.builder().setUri(Uri2.of(System.getProperty("cloud-functions.origin", "https://cloud-functions.example")))
                        .build());
    }

    // Getter API

    public Single<LicensingInfo> validateLicense(LicensingInfo info)
    {
        // Fields are copied into a fresh record, and the casts to Object select the put overload
        // that takes a generic value.
        RecordValue dataInfo = RecordValue.of();
        dataInfo.put("valid", info.isValid());
        dataInfo.put("deviceId", info.getDeviceId());
        dataInfo.put("userId", (Object) info.getUserId());
        dataInfo.put("license", (Object) info.getLicense());
        dataInfo.put("signature", (Object) info.getSignature());

        // The response body is ignored: on success the input info is emitted unchanged, and a
        // request error passes through.
        return toSingle(api.openWithValue(buildUrl("/validateLicense"), dataInfo, defaultHeaders()))
                .map(v -> info);
    }
}
