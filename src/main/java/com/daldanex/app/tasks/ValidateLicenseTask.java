/*
 * Checks the device's license in release builds and turns the network client on or off by the
 * result. The device id from the default config goes to the license loader, the loaded info goes
 * to the validator, and the validated info drives the network client and the logging.
 */
package com.daldanex.app.tasks;

import io.reactivex.SingleSource;
import io.reactivex.Completable;
import io.reactivex.functions.Function;

import com.daldanex.config3.Config;
import com.daldanex.model.BuildConfig;
import com.daldanex.model.LicensingInfo;
import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.common.Log;

public final class ValidateLicenseTask extends BaseCompletableUseCase {

    private final BuildConfig appInfo;

    public ValidateLicenseTask(BuildConfig appInfo, UseCaseDependencies deps) {
        super("validate-license", deps);

        this.appInfo = appInfo;
    }

    @Override
    protected Completable createCompletable() {
        // Debug builds skip the check and complete at once, leaving the network client untouched.
        return appInfo.isDebug() ? Completable.complete() : lazyCompletable();
    }

    // Operations
    // ----------------------------------------------------------------------------------------------------

    private Completable lazyCompletable() {
        // Each step starts only after the previous Single succeeds; an error at any point ends the
        // chain as a Completable error and skips the network changes.
        return store.getDefaultConfig()
                .map(Config::getDeviceId)
                .flatMap((Function<String, SingleSource<LicensingInfo>>)deviceId -> clients
                        .single(clients.getLicenseLoader(), client -> client.loadLicense(deviceId)))
                .flatMap((Function<LicensingInfo, SingleSource<LicensingInfo>>)licensingInfo -> clients
                        .single(clients.getLicenseValidator(), client -> client.validateLicense(licensingInfo)))
                .doOnSuccess(info -> {
                    networkClient.setEnabled(info.isValid());
                    // A valid license leaves the client enabled and flushes it; an invalid one
                    // disables and closes it.
                    if (info.isValid()) {
                        networkClient.flush();
                    }
                    else {
                        networkClient.close();
                    }
                })
                .doOnSuccess(info -> {
                    if (!info.isValid()) {
                        // An invalid license is also reported through the fatal log, after the
                        // network client has been closed.
                        Log.fatal(new RuntimeException("License invalid"));
                    }
                })
                .ignoreElement();
    }
}
