/*
 * Flips the stored developer-mode flag, saves the changed config and emits the flag's new value;
 * for example, a stored false is saved as true and the Single emits true.
 */
package com.daldanex.app.tasks;

import io.reactivex.Single;

import com.daldanex.config3.Config;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class ToggleDeveloperModeTask extends BaseSingleUseCase<Boolean> {

    public ToggleDeveloperModeTask(UseCaseDependencies deps) {
        super("toggle-developer-mode", deps);
    }

    @Override
    protected Single<Boolean> createSingle() {
        // The raw Function in flatMap yields Object, hence the cast back to Config before reading
        // the flag.
        return store.getDefaultConfig()
                .map(config -> config.withDeveloperMode(!config.getDeveloperMode()))
                .flatMap(LicenseCheckMapper.of(store))
                .map(config -> ((Config) config).getDeveloperMode());
    }
}
