/*
 * Looks up licence data for a device ID through a KeyedQuery and exposes the single result as a
 * Single.
 */
package com.daldanex.api.client;

import io.reactivex.Single;

import com.daldanex.model.LicensingInfo;
import com.daldanex.store.KeyedQuery;

public final class LicenseClient extends BaseClient<KeyedQuery>
{
    LicenseClient(KeyedQuery api)
    {
        super(api);
    }

    // Getter API

    public Single<LicensingInfo> loadLicense(String deviceId)
    {
        return toSingle(api.query(deviceId));
    }
}
