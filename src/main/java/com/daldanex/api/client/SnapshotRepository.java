/*
 * Wraps a SetQuery and exposes its query() result as an Observable of ConnectivityInfo through the
 * base client's toObservable.
 */
package com.daldanex.api.client;

import com.daldanex.model.ConnectivityInfo;
import com.daldanex.store.SetQuery;

public final class SnapshotRepository extends BaseClient<SetQuery> {

    SnapshotRepository(final SetQuery apiQuery) {
        super(apiQuery);
    }

    public io.reactivex.Observable<ConnectivityInfo> fetchSnapshot() {
        return toObservable(api.query());
    }
}
