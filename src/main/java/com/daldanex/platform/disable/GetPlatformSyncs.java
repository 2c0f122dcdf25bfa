/*
 * Single use case that emits the store's full list of platform sync records, exactly as
 * getPlatformSyncList returns it, with no filtering.
 */
package com.daldanex.platform.disable;

import io.reactivex.Single;

import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

public final class GetPlatformSyncs extends BaseSingleUseCase<List<ImmutablePlatformSync>> {

    public GetPlatformSyncs(UseCaseDependencies dependencies) {
        super("get-platform-syncs", dependencies);
    }

    @Override
    protected Single<List<ImmutablePlatformSync>> createSingle() {
        return store.getPlatformSyncList();
    }

}
