package com.daldanex.platform.disable;

import b.b.r;
import b.b.y;

import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

public final class ObservePlatformSyncs extends BaseObservableUseCase<List<ImmutablePlatformSync>> {

    public ObservePlatformSyncs(UseCaseDependencies dependencies) {
        super("observe-platform-syncs", dependencies);
    }

    /**
     * Starts from the full sync list. Each sync update triggers a full reload, and the updated
     * sync itself is not used.
     */
    @Override
    protected r<List<ImmutablePlatformSync>> createObservable() {
        return platformSyncList()
                .f()
                .b(platformSyncUpdates().h(sync -> platformSyncList()));
    }

    private y<List<ImmutablePlatformSync>> platformSyncList() {
        return store.getPlatformSyncList();
    }

    private r<ImmutablePlatformSync> platformSyncUpdates() {
        return store.observePlatformSyncs();
    }

}
