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
        return Completable.a(10000, TimeUnit.MILLISECONDS)
            .a(this.useCases.observeConfig().observe())
            .j(Config::getMinimalBuild)
            .h()
            .j(minimalBuild -> expirationChecker.getAppBuild() < minimalBuild)
            .b(this::handleExpired);
    }

    /**
     * Only true triggers a notification; false does nothing.
     */
    private void handleExpired(boolean versionExpired) {
        if (versionExpired) {
            this.notifier.notifyVersionExpired();
        }
    }
}
