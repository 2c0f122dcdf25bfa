/*
 * Base for licensing checks that emit whether a usage limit is reached. It follows the default
 * config's trial-license flag and forwards the subclass's lazyObservable while the flag is false;
 * otherwise it emits false.
 */
package com.daldanex.licensing;

import io.reactivex.Observable;

import com.daldanex.config3.Config;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

abstract class LicenseLimitObserver extends BaseObservableUseCase<Boolean> {

    LicenseLimitObserver(String name, UseCaseDependencies dependencies) {
        super(name, dependencies);
    }

    /**
     * The current config is read first and updates follow. distinctUntilChanged keeps repeated
     * saves with the same flag from restarting the subclass stream.
     */
    @Override
    protected Observable<Boolean> createObservable() {
        // Limits are only checked while no trial license has been added.
        return store.getDefaultConfig()
                .toObservable()
                .concatWith(store.observeDefaultConfig())
                .map(Config::getTrialLicense)
                .distinctUntilChanged()
                .switchMap(trialLicenseAdded -> !trialLicenseAdded ? lazyObservable() : Observable.just(false));
    }

    /**
     * Emits true when the limit is reached. switchMap drops this stream once a trial license is
     * added.
     */
    abstract Observable<Boolean> lazyObservable();
}
