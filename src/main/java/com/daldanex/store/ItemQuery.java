/*
 * Looks up ApiAuthorizationInfo results for a given info value, delivered through a Publisher.
 */
package com.daldanex.store;

import com.daldanex.model.ApiAuthorizationInfo;

import org.reactivestreams.Publisher;

public interface ItemQuery {
    Publisher<ApiAuthorizationInfo> query(ApiAuthorizationInfo info);
}
