/*
 * Single use case that emits the platform stored under platformId, straight from the store's
 * getPlatform. Any error from the lookup passes through unchanged.
 */
package com.daldanex.platform.disable;

import io.reactivex.Single;

import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class GetPlatform extends BaseSingleUseCase<ImmutablePlatform> {

    private final String platformId;

    public GetPlatform(String platformId, UseCaseDependencies dependencies) {
        super("get-platform", dependencies);
        this.platformId = platformId;
    }

    @Override
    protected Single<ImmutablePlatform> createSingle() {
        return store.getPlatform(platformId);
    }

}
