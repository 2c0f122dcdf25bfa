/*
 * Wraps the store's config save as an RxJava Function, so AddTrialLicense can flatMap the changed
 * Config into the save result. apply casts its input to Config, so any other input throws
 * ClassCastException.
 */
package com.daldanex.licensing;

import io.reactivex.functions.Function;

import com.daldanex.config3.Config;
import com.daldanex.repository.RepositoryFacade;

final class TrialLicenseMapper implements Function {

    private final RepositoryFacade service;

    private TrialLicenseMapper(RepositoryFacade service) {
        this.service = service;
    }

    static Function create(RepositoryFacade service) {
        return new TrialLicenseMapper(service);
    }

    @Override
    public Object apply(Object input) {
        return service.saveConfig((Config) input);
    }

}
