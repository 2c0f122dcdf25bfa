package com.daldanex.store;

import com.daldanex.model.LicensingInfo;

import org.a.b_2;

public interface KeyedQuery {
    /**
     * Looks up licensing info by key; the result comes back as b_2.
     */
    b_2<LicensingInfo> query(String key);
}
