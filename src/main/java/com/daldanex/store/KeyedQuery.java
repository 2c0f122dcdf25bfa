/*
 * Looks up LicensingInfo by string key, delivering matches through a reactive-streams Publisher.
 */
package com.daldanex.store;

import com.daldanex.model.LicensingInfo;

import org.reactivestreams.Publisher;

public interface KeyedQuery {
    Publisher<LicensingInfo> query(String key);
}
