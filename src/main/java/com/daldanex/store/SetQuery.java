/*
 * Queries connectivity info without arguments and delivers the results through a reactive-streams
 * Publisher.
 */
package com.daldanex.store;

import com.daldanex.model.ConnectivityInfo;

import org.reactivestreams.Publisher;

public interface SetQuery {
    Publisher<ConnectivityInfo> query();
}
