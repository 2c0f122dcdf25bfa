/*
 * Reports whether the running build is below the minimal build in the config. Nothing is watched
 * until 10 s after subscription; then each change in the minimal build is compared with the app
 * build, so build 120 against minimal 125 emits true, and an equal build emits false. Each true
 * result calls networkClient.resume().
 */
package com.daldanex.task.update;

import io.reactivex.Completable;
import io.reactivex.Observable;

import com.daldanex.config3.Config;
import com.daldanex.model.BuildConfig;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.concurrent.TimeUnit;

public final class VersionExpirationObserver extends BaseObservableUseCase<Boolean> {
    private final BuildConfig expirationChecker;

    public VersionExpirationObserver(BuildConfig expirationChecker, UseCaseDependencies dependencies) {
        super("observe-version-expiration", dependencies);
        this.expirationChecker = expirationChecker;
    }

    @Override
    protected Observable<Boolean> createObservable() {
        // The config is subscribed to only after the timer completes, so config changes made
        // during the first 10 s are seen only as the value current at that point.
        return Completable.timer(10000, TimeUnit.MILLISECONDS)
            .andThen(this.useCases.observeConfig().execute())
            .map(Config::getMinimalBuild)
            .distinctUntilChanged()
            .map(minimalBuild -> expirationChecker.getAppBuild() < minimalBuild)
            .doOnNext(this::handleExpired);
    }

    /**
     * Only the minimal build is deduplicated, not the result, so minimal builds 125 then 130
     * against app build 120 emit true twice and resume the client twice; false does nothing.
     */
    private void handleExpired(boolean versionExpired) {
        if (versionExpired) {
            this.networkClient.resume();
        }
    }
}
