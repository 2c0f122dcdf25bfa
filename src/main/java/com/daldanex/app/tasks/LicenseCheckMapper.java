package com.daldanex.app.tasks;

import b.b.e.h;

import com.daldanex.config3.Config;
import com.daldanex.repository.RepositoryFacade;

/**
 * Casts its input to Config and returns saveConfig's result. Any other input type throws
 * ClassCastException.
 */
final class LicenseCheckMapper implements h {

    private final RepositoryFacade owner;

    private LicenseCheckMapper(RepositoryFacade owner) {
        this.owner = owner;
    }

    static h of(RepositoryFacade owner) {
        return new LicenseCheckMapper(owner);
    }

    @Override
    public Object a(Object o) {
        return owner.saveConfig((Config) o);
    }
}
