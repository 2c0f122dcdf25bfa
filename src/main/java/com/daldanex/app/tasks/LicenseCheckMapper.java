/*
 * Function that saves each Config it receives through the held RepositoryFacade's saveConfig;
 * ToggleDeveloperModeTask uses it in a flatMap step.
 */
package com.daldanex.app.tasks;

import io.reactivex.functions.Function;

import com.daldanex.config3.Config;
import com.daldanex.repository.RepositoryFacade;

final class LicenseCheckMapper implements Function {

    private final RepositoryFacade owner;

    private LicenseCheckMapper(RepositoryFacade owner) {
        this.owner = owner;
    }

    static Function of(RepositoryFacade owner) {
        return new LicenseCheckMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        // The input must be a Config, or the cast throws ClassCastException.
        return owner.saveConfig((Config) o);
    }
}
