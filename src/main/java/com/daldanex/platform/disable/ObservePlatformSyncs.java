/*
 * Emits the current list of platform syncs, then reloads and emits the whole list each time the
 * store reports a changed sync. Because flatMapSingle can run reloads concurrently, lists from
 * quick successive changes may arrive out of order.
 */
package com.daldanex.platform.disable;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

public final class ObservePlatformSyncs extends BaseObservableUseCase<List<ImmutablePlatformSync>> {

    public ObservePlatformSyncs(UseCaseDependencies dependencies) {
        super("observe-platform-syncs", dependencies);
    }

    @Override
    protected Observable<List<ImmutablePlatformSync>> createObservable() {
        return platformSyncList()
                .toObservable()
                .concatWith(platformSyncUpdates().flatMapSingle(sync -> platformSyncList()));
    }

    private Single<List<ImmutablePlatformSync>> platformSyncList() {
        return store.getPlatformSyncList();
    }

    private Observable<ImmutablePlatformSync> platformSyncUpdates() {
        return store.observePlatformSyncs();
    }

}
