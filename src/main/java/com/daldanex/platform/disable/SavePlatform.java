/*
 * Single use case that saves the platform given at construction through the store's savePlatform
 * and emits whatever that call returns.
 */
package com.daldanex.platform.disable;

import io.reactivex.Single;

import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class SavePlatform extends BaseSingleUseCase<ImmutablePlatform> {

    private final ImmutablePlatform platform;

    public SavePlatform(ImmutablePlatform platform, UseCaseDependencies dependencies) {
        super("save-platform", dependencies);
        this.platform = platform;
    }

    @Override
    protected Single<ImmutablePlatform> createSingle() {
        return store.savePlatform(platform);
    }

}
