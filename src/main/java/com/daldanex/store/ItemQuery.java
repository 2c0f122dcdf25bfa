package com.daldanex.store;

import com.daldanex.model.ApiAuthorizationInfo;

import org.a.b_2;

public interface ItemQuery {
    /**
     * Runs the query for the given info; the result comes back as b_2.
     */
    b_2<ApiAuthorizationInfo> query(ApiAuthorizationInfo info);
}
