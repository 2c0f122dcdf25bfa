package com.daldanex.task.update;

import b.b.b_2;
import b.b.r;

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
    protected r<Boolean> createObservable() {
        return b_2.a(10000, TimeUnit.MILLISECONDS)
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
