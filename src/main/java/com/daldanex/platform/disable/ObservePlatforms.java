/*
 * Emits the platform list on subscription, then again, freshly loaded from the store, whenever
 * observePlatforms reports a change. startWith places the initial load ahead of every update, and
 * distinctUntilChanged skips a notification equal to the previous one.
 */
package com.daldanex.platform.disable;

import io.reactivex.Observable;

import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

public final class ObservePlatforms extends BaseObservableUseCase<List<ImmutablePlatform>> {

    public ObservePlatforms(UseCaseDependencies dependencies) {
        super("observe-platforms", dependencies);
    }

    @Override
    protected Observable<List<ImmutablePlatform>> createObservable() {
        return store
                .observePlatforms()
                .distinctUntilChanged()
                .flatMapSingle(platform -> store.getPlatformList())
                .startWith(store.getPlatformList().toObservable());
    }

}
