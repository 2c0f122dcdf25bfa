/*
 * Sets the trial-license flag on the default config and saves it through the store. Once the save
 * completes, it makes the network client visible and pauses it.
 */
package com.daldanex.licensing;

import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class AddTrialLicense extends BaseCompletableUseCase {

    public AddTrialLicense(UseCaseDependencies dependencies) {
        super("add-trial-license", dependencies);
    }

    @Override
    protected io.reactivex.Completable createCompletable() {
        return store.getDefaultConfig().map(config -> config.withTrialLicense(true))
                .flatMap(TrialLicenseMapper.create(store))
                .ignoreElement()
                .doOnComplete(() -> {
                    // These calls run only after the save completes, so a failed save skips both.
                    networkClient.setVisible(true);
                    networkClient.pause();
                });
    }

}
