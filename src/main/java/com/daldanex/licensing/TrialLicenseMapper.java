package com.daldanex.licensing;

import b.b.e.h;

import com.daldanex.config3.Config;
import com.daldanex.repository.RepositoryFacade;

/**
 * Saves the Config it receives. Any other input fails the cast with ClassCastException.
 */
final class TrialLicenseMapper implements h {

    private final RepositoryFacade service;

    private TrialLicenseMapper(RepositoryFacade service) {
        this.service = service;
    }

    static h create(RepositoryFacade service) {
        return new TrialLicenseMapper(service);
    }

    @Override
    public Object a(Object input) {
        return service.saveConfig((Config) input);
    }

}
