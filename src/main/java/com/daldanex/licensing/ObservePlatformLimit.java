/*
 * Reports the platform limit as reached once any platform exists, meaning a list size of at least
 * 1. Under a trial license, the base class emits false instead.
 */
package com.daldanex.licensing;

import io.reactivex.Observable;

import com.daldanex.usecase.base.UseCaseDependencies;

public final class ObservePlatformLimit extends LicenseLimitObserver {

    public ObservePlatformLimit(UseCaseDependencies dependencies) {
        super("observe-licensing-platform-limit", dependencies);
    }

    @Override
    Observable<Boolean> lazyObservable() {
        return useCases.platformList().execute().map(list -> list.size() >= 1);
    }

}
