package com.daldanex.platform.disable;

import b.b.y;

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
    protected y<ImmutablePlatform> createSingle() {
        return store.savePlatform(platform);
    }

}
