/*
 * Wraps an ItemQuery and returns, as a Single, the authorization info that querying with a given
 * ApiAuthorizationInfo produces.
 */
package com.daldanex.api.client;

import io.reactivex.Single;

import com.daldanex.model.ApiAuthorizationInfo;
import com.daldanex.store.ItemQuery;

public final class StatusRepository extends BaseClient<ItemQuery> {

    StatusRepository(final ItemQuery apiQuery) {
        super(apiQuery);
    }

    public Single<ApiAuthorizationInfo> fetchStatus(final ApiAuthorizationInfo apiInfo) {
        return toSingle(api.query(apiInfo));
    }
}
