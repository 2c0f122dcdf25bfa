package com.daldanex.store;

import com.daldanex.model.ConnectivityInfo;

import org.a.b_2;

public interface SetQuery {
    /**
     * Takes no arguments, so the result cannot depend on caller input.
     */
    b_2<ConnectivityInfo> query();
}
