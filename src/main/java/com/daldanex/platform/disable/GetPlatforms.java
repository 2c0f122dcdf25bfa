/*
 * Single use case that emits the store's full list of platforms, exactly as getPlatformList
 * returns it, with no filtering.
 */
package com.daldanex.platform.disable;

import io.reactivex.Single;

import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

public final class GetPlatforms extends BaseSingleUseCase<List<ImmutablePlatform>> {

    public GetPlatforms(UseCaseDependencies dependencies) {
        super("get-platforms", dependencies);
    }

    @Override
    protected Single<List<ImmutablePlatform>> createSingle() {
        return store.getPlatformList();
    }

}
