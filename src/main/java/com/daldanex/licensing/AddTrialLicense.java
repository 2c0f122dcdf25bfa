package com.daldanex.licensing;

import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class AddTrialLicense extends BaseCompletableUseCase {

    public AddTrialLicense(UseCaseDependencies dependencies) {
        super("add-trial-license", dependencies);
    }

    /**
     * Sets the trial flag on the default config and saves it, then enables and refreshes the
     * network client.
     */
    @Override
    protected io.reactivex.Completable createCompletable() {
        return store.getDefaultConfig().e(config -> config.withTrialLicense(true))
                .a(TrialLicenseMapper.create(store))
                .c()
                .b(() -> {
                    // Enable comes first so the refresh runs on an enabled client.
                    networkClient.setEnabled(true);
                    networkClient.refresh();
                });
    }

}
