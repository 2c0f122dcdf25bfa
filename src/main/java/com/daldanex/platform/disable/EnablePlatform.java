/*
 * Loads the platform by id, sets its sync flag to true and saves it through EnablePlatformMapper,
 * then emits what the save returns. A failed lookup ends with that error and saves nothing.
 */
package com.daldanex.platform.disable;

import io.reactivex.Single;

import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class EnablePlatform extends BaseSingleUseCase<ImmutablePlatform> {

    private final String platformId;

    public EnablePlatform(String platformId, UseCaseDependencies dependencies) {
        super("enable-platform", dependencies);
        this.platformId = platformId;
    }

    @Override
    protected Single<ImmutablePlatform> createSingle() {
        return store.getPlatform(platformId)
                .map(platform -> platform.withSync(true))
                .flatMap(EnablePlatformMapper.create(store));
    }

}
